package unnamed;

final class MapProjection {

	// Puts the map position of the packed world position into position when the area shows it.
	// Nothing shows where an area keeps its bounds, so none shows it.
	static final boolean project(CacheBase area, int[] position, boolean flag, int x, int plane, int y) {
		return false;
	}
}
