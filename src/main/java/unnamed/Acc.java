/*
 * Limit subclass adding one int field; the constructor argument passes up.
 */
package unnamed;

class Acc extends Limit {
	int gAccel;

	Acc(int dummy) {
		super(dummy);
	}
}
