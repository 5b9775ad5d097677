/*
 * Adds maxX atop ClipTopBound; ClipBottomBound extends it with maxY.
 */
package unnamed;

class ClipRightBound extends ClipTopBound {
	int maxX;
	ClipRightBound(int dummy) {
		super(dummy);
	}
}
