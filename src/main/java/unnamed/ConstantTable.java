package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (550).
 * Filled: values[3] = ',' and values[4] = ')', the characters that other error texts show in
 * plain at those spots. Everything else is 0.
 * codes (read by ArrayStore up to 4): codes[3] = ',' and codes[4] = ')', the same.
 */
final class ConstantTable {
	static final int[] values = new int[551];

	static final int[] codes = new int[5];

	static {
		codes[3] = ',';
		codes[4] = ')';
		values[3] = ',';
		values[4] = ')';
	}
}
