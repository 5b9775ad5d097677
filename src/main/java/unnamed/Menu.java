/*
 * Records the right-click menu's options in five parallel arrays, capped at 500 entries.
 */
package unnamed;

// The options of the right-click menu, in the order they were added.
final class Menu {
	static int count;
	static final String[] options = new String[500];
	static final String[] targets = new String[500];
	static final int[] opcodes = new int[500];
	static final int[] ids = new int[500];
	static final int[] args = new int[500];

	/**
	 * Stores the new entry at index count. Once 500 are stored, further options are dropped. The
	 * a, b, c and flag arguments go unused.
	 */
	static final void addOption(String target, byte dummy, int opcode, int a, boolean flag, int id, int b, boolean flag2, int c, String option, boolean flag3, int arg0, int arg1) {
		if (count < options.length) {
			options[count] = option;
			targets[count] = target;
			opcodes[count] = opcode;
			ids[count] = id;
			// count advances after all five arrays hold the new entry.
			args[count++] = arg0;
		}
	}
}
