/*
 * Extends Orientation with an int rGain; the constructor passes its argument up.
 */
package unnamed;

class Spin extends Orientation {
	int rGain;

	Spin(int dummy) {
		super(dummy);
	}
}
