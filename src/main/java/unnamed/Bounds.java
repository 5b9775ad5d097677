package unnamed;

final class Bounds {
	// The bound below which ScriptInterpreter.loadIndexedValue looks a value up; nothing shows what sets it.
	static int max;
}
