/*
 * Declares a timestamp getter and a test that accepts or rejects a CacheKey.
 */
package unnamed;

interface Timed {

	long getTimestamp();

	boolean accept(CacheKey cacheKey);
}
