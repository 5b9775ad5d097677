/*
 * Adds minY atop ClipLeftBound; ClipRightBound extends it with maxX.
 */
package unnamed;

class ClipTopBound extends ClipLeftBound {
	int minY;
	ClipTopBound(int dummy) {
		super(dummy);
	}
}
