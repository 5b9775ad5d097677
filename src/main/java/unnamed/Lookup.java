package unnamed;

final class Lookup {

	// OpcodeInterpreter.resolveHandle looks a key up in one of the script's lookup stores; nothing shows how.
	static final CacheBase find(int key, int guard, CacheBase store) {
		return null;
	}

	// The particle definition of an emitter: the entity that the emitter names.
	static final CacheBase find(int dummy, CacheBase emitter) {
		return (CacheBase) ((EntityHolder) emitter).entity;
	}

	// Maps a map colour before its palette lookup. Nothing shows a change, so the colour is passed on.
	static final int map(int hsl, int dummy) {
		return hsl;
	}
}
