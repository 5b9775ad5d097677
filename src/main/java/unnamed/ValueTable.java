package unnamed;

/**
 * A hidden constant table (see Config3), sized to the highest index read. Filled: values[3] ',' and values[4] ')',
 * which end the error texts' argument lists as other classes write them plainly.
 */
final class ValueTable {
	static final int[] values = new int[144];

	static {
		values[3] = ',';
		values[4] = ')';
	}
}
