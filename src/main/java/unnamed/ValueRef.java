package unnamed;

/**
 * A Stats subclass adding one int, sourceValue; the constructor forwards its argument.
 */
class ValueRef extends Stats {
	int sourceValue;
	ValueRef(int dummy) {
		super(dummy);
	}
}
