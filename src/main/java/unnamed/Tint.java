package unnamed;

/**
 * A Sized2 subclass adding one int, redGain; the constructor passes its argument up.
 */
class Tint extends Sized2 {
	int redGain;

	Tint(int dummy) {
		super(dummy);
	}
}
