package unnamed;

// Holds the lookup store that OpcodeInterpreter.resolveHandle hands to Lookup.find.
class Texture {
	static CacheBase defaultFlags;
	// The ground level that Scripts.drawArc projects an entity's corners at; nothing shows what sets it.
	int alpha;
}
