/*
 * Adds a linked object slot to Extents' fields, null at first.
 */
package unnamed;

class NodeLink extends Extents {
	Object linked;
	NodeLink(int dummy) {
		super(dummy);
	}
}
