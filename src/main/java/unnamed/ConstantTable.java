package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (550).
 * Filled: values[3] = ',' and values[4] = ')', the characters that other error texts show in
 * plain at those spots. Everything else is 0.
 */
final class ConstantTable {
	static final int[] values = new int[551];

	static {
		values[3] = ',';
		values[4] = ')';
	}
}
