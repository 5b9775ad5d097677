/*
 * Holds one shared node in a static field, null until something assigns it.
 */
package unnamed;

final class LocalContext {
	static CacheBase current;
}
