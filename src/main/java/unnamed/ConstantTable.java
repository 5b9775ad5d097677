package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (550).
 * Filled: values[3] = ',' and values[4] = ')', the characters that other error texts show in
 * plain at those spots. Everything else is 0.
 */
final class ConstantTable {
	static final int[] values = new int[551];
	// The same for ScriptUtil.lookupValue: constants[3] ',' and constants[4] ')'.
	static final int[] constants = new int[226];

	static {
		values[3] = ',';
		values[4] = ')';
		constants[3] = ',';
		constants[4] = ')';
	}
}
