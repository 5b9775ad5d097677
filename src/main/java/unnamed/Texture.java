package unnamed;

// Holds the lookup store that OpcodeInterpreter.resolveHandle hands to Lookup.find.
class Texture {
	static CacheBase defaultFlags;
}
