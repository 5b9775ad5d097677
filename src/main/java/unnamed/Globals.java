package unnamed;

/** The game's state: its entity is what GameState.resetState takes the zone of. */
final class Globals {
	static CacheBase state;
	// The value ScriptInterpreter.invokeNativeChecked pushes after a call; nothing shows what sets it.
	static int lastValue;
}
