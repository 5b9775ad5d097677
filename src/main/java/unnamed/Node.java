/*
 * Linked node with a payload and next link; two shared CacheBase instances are created once at
 * class load through Factory.create.
 */
package unnamed;

class Node extends LinkedNodeBase {

	static CacheBase primaryKey;
	static CacheBase secondaryKey;
	Object payload;
	Node next;

	static {
		primaryKey = Factory.create(new Cursor2(-20), 449, false);
		secondaryKey = Factory.create(new Cursor2(-20), 643, false);
	}

	Node(int value) {
		super(value);
	}

}
