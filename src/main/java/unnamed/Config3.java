package unnamed;

/**
 * Stands in for literals. values is sized to the highest index any caller reads (1595).
 * Filled: values[3] = ',' and values[4] = ')', the characters that other error texts show in plain
 * at those spots; values[29] = 19, the value that other callers of Clock.now pass in plain;
 * values[166] = 1, a divisor of Launcher's guard that must not be zero. Everything else is 0.
 */
final class Config3 {
	static final int[] values = new int[1596];

	static {
		values[3] = ',';
		values[4] = ')';
		values[29] = 19;
		values[166] = 1;
	}
}
