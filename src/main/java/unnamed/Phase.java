package unnamed;

final class Phase {
	// The phase in which ScriptInterpreter.loadStaticValue looks its values up; nothing shows what sets it.
	static int phase;
}
