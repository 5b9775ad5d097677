/*
 * Mutable integer x, y, z triple; the copy constructor takes all three coordinates from another
 * instance.
 */
package unnamed;

final class IntVector3 {

	int zCoord;
	int yCoord;
	int xCoord;

	IntVector3() {
	}

	IntVector3(IntVector3 other) {
		yCoord = other.yCoord;
		zCoord = other.zCoord;
		xCoord = other.xCoord;
	}
}
