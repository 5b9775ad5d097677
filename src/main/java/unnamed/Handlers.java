package unnamed;

final class Handlers {
	// The values ScriptInterpreter.loadStaticValue looks up; nothing shows what fills them.
	static int[] table;
}
