package unnamed;

final class Globals {
	// The value ScriptInterpreter.invokeNativeChecked pushes after a call; nothing shows what sets it.
	static int lastValue;
}
