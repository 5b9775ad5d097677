package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (307). All 0: the
 * opcodes that SlotState.readState reads from here are hidden.
 */
final class IntTable {
	static final int[] values = new int[308];
}
