package unnamed;

final class Lookup {

	// The definition that a lookup store (a keyed table) holds under the key, or null: OpcodeInterpreter.resolveHandle
	// resolves an entry key against it.
	static final CacheBase find(int key, int guard, CacheBase store) {
		// The argument order differs here: NodePool.lookup takes store, guard, key.
		return NodePool.lookup(store, guard, key);
	}

	// ScriptUtil.storeString pushes the label of what this finds for an id, or "" for null; nothing shows where
	// it looks.
	static final CacheBase find(int guard, int id) {
		// Always null, whatever the id.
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

	// SlotState.lookupIndex asks a slot's node for an index; nothing shows how.
	static final int find(int key, int guard, boolean flag, CacheBase node) {
		// Always 0.
		return 0;
	}
}
