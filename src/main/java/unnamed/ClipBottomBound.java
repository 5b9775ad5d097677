/*
 * Adds maxY atop ClipRightBound, the fourth of the minX, minY, maxX, maxY fields.
 */
package unnamed;

class ClipBottomBound extends ClipRightBound {
	int maxY;
	ClipBottomBound(int dummy) {
		super(dummy);
	}
}
