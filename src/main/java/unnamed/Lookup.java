package unnamed;

final class Lookup {

	// OpcodeInterpreter.resolveHandle looks a key up in one of the script's lookup stores; nothing shows how.
	static final CacheBase find(int key, int guard, CacheBase store) {
		return null;
	}

	// Maps a map colour before its palette lookup. Nothing shows a change, so the colour is passed on.
	static final int map(int hsl, int dummy) {
		return hsl;
	}

	// SlotState.lookupIndex asks a slot's node for an index; nothing shows how.
	static final int find(int key, int guard, boolean flag, CacheBase node) {
		return 0;
	}
}
