package unnamed;

final class Resolver {

	// The entry that a definition (a keyed table) holds under the key, or null; OpcodeInterpreter.resolveHandle
	// pushes the key that the entry's own entry carries.
	static final CacheBase resolve(CacheBase definition, int key, byte guard) {
		return NodePool.lookup(definition, guard, key);
	}
}
