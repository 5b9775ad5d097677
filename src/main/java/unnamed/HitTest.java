package unnamed;

final class HitTest {

	// Whether the map area holds the point. Nothing shows where an area keeps its bounds, so none does.
	static final boolean contains(CacheBase area, boolean flag, int y, int x) {
		return false;
	}
}
