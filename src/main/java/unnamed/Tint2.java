package unnamed;

/**
 * A Tint subclass adding greenGain beside redGain; the constructor only forwards its argument.
 */
class Tint2 extends Tint {
	int greenGain;

	Tint2(int dummy) {
		super(dummy);
	}
}
