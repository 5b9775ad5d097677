/*
 * An OriginHolder subtype that adds one int field, drag, starting at zero.
 */
package unnamed;

class Physics extends OriginHolder {
	int drag;

	Physics(int dummy) {
		super(dummy);
	}
}
