/*
 * Holds one shared static reference, current, which starts out null.
 */
package unnamed;

final class GameGlobals {
	static CacheBase current;
}
