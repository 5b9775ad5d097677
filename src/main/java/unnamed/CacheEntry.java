/*
 * Abstract linked-list node holding an owner key and an integer priority, with hooks that
 * subclasses fill in for readiness and computation.
 */
package unnamed;

abstract class CacheEntry extends LinkedNode {
    abstract boolean isReady();

    abstract Object compute();

    int priority;
    CacheKey  owner;

    CacheEntry(CacheKey  owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }
}
