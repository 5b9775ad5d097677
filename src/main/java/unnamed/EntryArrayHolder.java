/*
 * Extends CacheContainer with an untyped entries reference and a pass-through constructor.
 */
package unnamed;

class EntryArrayHolder extends CacheContainer {
	Object entries;
	EntryArrayHolder(int dummy) {
		super(dummy);
	}
}
