/*
 * Node of a doubly linked list that can splice itself out from between its neighbours.
 */
package unnamed;

class Linkable {

	Linkable prev;
	Linkable next;

	/**
	 * Does nothing when prev is null; when prev is set, next must be set too, and both links are
	 * cleared after the splice.
	 */
	final void unlink() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}

	}

	public Linkable() {
	}
}
