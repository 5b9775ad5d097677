/*
 * Adds an int accelLimit field to Spin2; the constructor forwards its int.
 */
package unnamed;

class Limit extends Spin2 {
	int accelLimit;

	Limit(int dummy) {
		super(dummy);
	}
}
