/*
 * Static shared state: a default CacheBase, a Pool2, and a settable current cache.
 */
package unnamed;

final class CacheDefaults {
    static CacheBase defaultCache = Factory2.create(-490637543, -2, 50, new EntityHolder(55));
    static Pool2 pool = new Pool2(4, 6);
    static CacheBase current;
}
