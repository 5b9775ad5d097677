/*
 * Adds a baseY to Camera's fields, 0 until set.
 */
package unnamed;

class Origin extends Camera {
	int baseY;
	Origin(int dummy) {
		super(dummy);
	}
}
