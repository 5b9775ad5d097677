package unnamed;

final class Lookup {

	// OpcodeInterpreter.resolveHandle looks a key up in one of the script's lookup stores; nothing shows how.
	static final CacheBase find(int key, int guard, CacheBase store) {
		return null;
	}
}
