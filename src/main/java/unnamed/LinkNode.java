/*
 * Doubly linked node; unlink3 does nothing when prev3 is null, and otherwise needs next3 set to
 * splice itself out.
 */
package unnamed;

class LinkNode extends Linkable {

	final void unlink3() {
		if (prev3 == null) {
			return;
		}

		prev3.next3 = next3;
		next3.prev3 = prev3;
		prev3 = null;
		next3 = null;
	}

	public LinkNode() {
	}

	LinkNode prev3;

	LinkNode next3;
}
