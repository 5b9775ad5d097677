package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (633). Filled: values[3] ','
 * and values[4] ')', as other error texts show them plainly. Everything else is 0.
 */
final class MaterialMatcher {
	static final int[] values = new int[634];

	static {
		values[3] = ',';
		values[4] = ')';
	}
}
