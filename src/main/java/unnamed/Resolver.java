package unnamed;

final class Resolver {

	// OpcodeInterpreter.resolveHandle resolves an entry key against what Lookup.find returns; nothing shows how.
	static final CacheBase resolve(CacheBase definition, int key, byte guard) {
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
