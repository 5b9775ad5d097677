/*
 * Cache entry holding its value directly: compute returns the stored object, and isReady always
 * reports false.
 */
package unnamed;

final class ValueEntry extends CacheEntry{

    Object value;

    @Override
    final Object compute() {
        return this.value;
    }

    @Override
    final boolean isReady() {
        return false;
    }

    ValueEntry(CacheKey key, Object object, int size) {
        super(key, size);
        this.value = object;
    }
}
