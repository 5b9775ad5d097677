/*
 * Cursor3 subclass with a static current node and an untyped entry.
 */
package unnamed;

class ActiveState extends Cursor3 {
	static CacheBase current;
	Object activeEntry;
	ActiveState(int dummy) {
		super(dummy);
	}
}
