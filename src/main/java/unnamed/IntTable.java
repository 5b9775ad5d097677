package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (307). Filled: values[3] ','
 * and values[4] ')', as other error texts show them plainly. Everything else is 0: the opcodes that
 * SlotState.readState reads from here are hidden.
 */
final class IntTable {
	static final int[] values = new int[308];

	static {
		values[3] = ',';
		values[4] = ')';
	}
}
