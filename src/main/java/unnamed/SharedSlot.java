/*
 * Shared node created once at class load, by Factory from a Cursor2 of -20.
 */
package unnamed;

final class SharedSlot {
	static CacheBase
	    defaultNode
	    = Factory.create(new Cursor2(-20), 808, false);
}
