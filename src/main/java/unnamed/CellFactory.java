package unnamed;

final class CellFactory {
	// The kind whose entries ScriptHandlers.pushArrayLength counts; nothing shows what sets it.
	static CacheBase defaultKind;

	// A scene cell at a level, made where a particle reaches one that the grid lacks: its ground is at that level.
	static final CacheBase create(int level, byte dummy, Table node) {
		Holder cell = new Holder(-122);
		Counter ground = new Counter();
		// Only the level reaches the cell; dummy and node are not read.
		ground.value = level;
		((Cursor2) cell).payload = ground;
		return cell;
	}
}
