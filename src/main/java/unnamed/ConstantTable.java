package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (550).
 * Filled: values[23] = ~2, which makes StateUpdater's two tests of a pan step the
 * same as the one it writes in plain (2 > step), as Config3.constants[23] holds; values[121] = 2,
 * the divisor of a pan step, which must not be zero. Everything else is 0.
 * codes is read by ArrayStore up to 4, constants by ScriptUtil.lookupValue.
 */
final class ConstantTable {
	/**
	 * A read past index 550 throws, so grow the size along with any new index.
	 */
	static final int[] values = new int[551];
	static final int[] constants = new int[226];

	static final int[] codes = new int[5];

	static {
		// ~2 is -3; keep it equal to Config3.constants[23].
		values[23] = ~2;
		values[121] = 2;
	}
}
