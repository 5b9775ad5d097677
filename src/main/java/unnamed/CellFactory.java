package unnamed;

final class CellFactory {
	// The kind whose entries ScriptHandlers.pushArrayLength counts; nothing shows what sets it.
	static CacheBase defaultKind;
}
