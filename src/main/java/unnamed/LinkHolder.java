/*
 * Extends Layout with two untyped fields, link and linked.
 */
package unnamed;

class LinkHolder extends Layout {
	Object link;
	Object linked;
	LinkHolder(int dummy) {
		super(dummy);
	}
}
