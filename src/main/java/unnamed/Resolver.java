package unnamed;

final class Resolver {

	// The entry that a definition (a keyed table) holds under the key, or null; OpcodeInterpreter.resolveHandle
	// pushes the key that the entry's own entry carries.
	static final CacheBase resolve(CacheBase definition, int key, byte guard) {
		// Mind the order: NodePool.lookup takes the guard before the key.
		return NodePool.lookup(definition, guard, key);
	}

	// CallTracker.executeCall hands what this finds for a task id to Dispatcher.dispatch; nothing shows where tasks
	// are kept.
	static final TaskBase resolve(byte guard, int id, int kind, CacheBase node) {
		return null;
	}

	// BufferSetup.checkFlag resolves the player's owned definition before it tests a flag on it; nothing shows how.
	static final CacheBase resolve(GameObject definition, int guard) {
		return null;
	}

	// SlotState.computeMaxIndex resolves the ids of a slot's entries in Globals2.source; nothing shows how.
	static final CacheBase resolve(int id, boolean flag, CacheBase source) {
		return null;
	}
}
