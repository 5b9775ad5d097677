/*
 * Contract for keys that report a tick count and can test whether they match another key.
 */
package unnamed;

interface CacheKey {

	long getTicks();

	boolean matches(CacheKey other);

}
