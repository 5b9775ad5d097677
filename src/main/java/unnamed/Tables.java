package unnamed;

/** A hidden constant table (see Config3): intValues[3] ',' and intValues[4] ')' end StateHelper's error texts. */
final class Tables {
	static final int[] intValues = new int[534];

	static {
		intValues[3] = ',';
		intValues[4] = ')';
	}
}
