/*
 * A node of a doubly linked list, keyed by a long, that can remove itself from its neighbours.
 */
package unnamed;

class LinkedNode extends AbstractTask {
	
	long key2;
	
	LinkedNode next2;
	LinkedNode prev2;
	
	final void unlink2() {
		// A node with a null prev2 is treated as unlinked. When prev2 is set, next2 must be
		// non-null, because it is dereferenced.
		if(this.prev2 == null) {
			return;
		}
		this.prev2.next2 = this.next2;
		this.next2.prev2 = this.prev2;
		this.next2 = null;
		this.prev2 = null;
	}
	
	public LinkedNode() {}
	
}
