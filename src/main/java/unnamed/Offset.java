/*
 * Adds a zOffset to ConeLimit's fields, 0 until set.
 */
package unnamed;

class Offset extends ConeLimit {
	int zOffset;

	Offset(int dummy) {
		super(dummy);
	}
}
