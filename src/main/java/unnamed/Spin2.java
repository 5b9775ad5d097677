/*
 * Extends Spin with two ints, spinIndex and slotIndex; the constructor passes its argument up.
 */
package unnamed;

class Spin2 extends Spin {
	int spinIndex;
	int slotIndex;

	Spin2(int dummy) {
		super(dummy);
	}
}
