/*
 * Task that only keeps the CacheBase given at construction in ref.
 */
package unnamed;

final class ReferenceHolder extends AbstractTask {
    ReferenceHolder(CacheBase ref) {
        this.ref = ref;
    }

    CacheBase ref;
}
