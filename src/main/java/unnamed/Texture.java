package unnamed;

// Holds the lookup store that OpcodeInterpreter.resolveHandle hands to Lookup.find.
class Texture {
	static CacheBase defaultFlags;
	// A texture definition's alpha (0 to 256), by which a landscape batch blends its colours towards its
	// lightness.
	int alpha;
}
