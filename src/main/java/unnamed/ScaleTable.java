package unnamed;

final class ScaleTable {

	// Whether the world map's markers take the pointer.
	static boolean markersEnabled;

	// The scale of a zoom level. Nothing shows one; the level is passed on.
	static final int scaleFor(int dummy, int level) {
		return level;
	}
}
