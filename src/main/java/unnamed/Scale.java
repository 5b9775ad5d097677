/*
 * A LockerRate subtype adding an int factor; PoolConfig builds on it.
 */
package unnamed;

class Scale extends LockerRate {
	int factor;

	Scale(int dummy) {
		super(dummy);
	}
}
