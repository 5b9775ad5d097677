package unnamed;

/** The game's state: its entity is what GameState.resetState takes the zone of. */
final class Globals {
	static CacheBase state;
	// The value ScriptInterpreter.invokeNativeChecked pushes after a call; nothing shows what sets it.
	static int lastValue;
	// The registry whose entry ClipBounds.emitValue encodes; nothing shows what sets it.
	static CacheBase registry;
	// Set when ChunkNode draws a group that names the marked entry; nothing reads it yet.
	static boolean active;
}
