package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (550).
 * Filled: values[3] = ',' and values[4] = ')', the characters that other error texts show in
 * plain at those spots; values[23] = ~2, which makes StateUpdater's two tests of a pan step the
 * same as the one it writes in plain (2 > step), as Config3.constants[23] holds; values[121] = 2,
 * the divisor of a pan step, which must not be zero. Everything else is 0.
 * codes (read by ArrayStore up to 4): codes[3] = ',' and codes[4] = ')'.
 */
final class ConstantTable {
	static final int[] values = new int[551];
	// The same for ScriptUtil.lookupValue: constants[3] ',' and constants[4] ')'.
	static final int[] constants = new int[226];

	static final int[] codes = new int[5];

	static {
		codes[3] = ',';
		codes[4] = ')';
		values[3] = ',';
		values[4] = ')';
		values[23] = ~2;
		values[121] = 2;
		constants[3] = ',';
		constants[4] = ')';
	}
}
