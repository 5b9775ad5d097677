package unnamed;

/**
 * A Tint2 subclass adding alphaLimit to both gains; the constructor only forwards its argument.
 */
class Tint3 extends Tint2 {
	int alphaLimit;

	Tint3(int dummy) {
		super(dummy);
	}
}
