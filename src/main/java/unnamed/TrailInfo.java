package unnamed;

/**
 * An Owner subclass adding one int, trailed; the constructor forwards its argument.
 */
class TrailInfo extends Owner {
	int trailed;

	TrailInfo(int dummy) {
		super(dummy);
	}
}
