package unnamed;

// The flag that OpcodeInterpreter.pushFlag pushes onto the script's int stack.
final class Status {
	/**
	 * Neither field is set here, so they start at 0 and false.
	 */
	static int scrollOffset;
	static boolean active;
}
