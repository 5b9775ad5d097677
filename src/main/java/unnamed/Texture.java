package unnamed;

// Holds the lookup store that OpcodeInterpreter.resolveHandle hands to Lookup.find.
class Texture {
	static CacheBase defaultFlags;
	// The ground level that Scripts.drawArc projects an entity's corners at; nothing shows what sets it.
	int alpha;

	/** The zone that an entity stands in (GameState.resetState switches the region-load state by it). */
	static final int zoneOf(CacheBase entity, int check) {
		return ((Zoned) entity).zone;
	}
}
