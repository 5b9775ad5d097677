package unnamed;

final class MapProjection {

	/**
	 * When a section of the area (EntryReader.read) covers the world point on its plane, puts the
	 * plane and the point's map position into position and answers true.
	 */
	static final boolean project(CacheBase area, int[] position, boolean flag, int x, int plane, int y) {
		int[] sections = (int[]) ((Entity) area).slots;
		for (int i = 0; i < sections.length; i += 7) {
			// Each section holds plane, min x, min y, max x and max y (inclusive), then map x and
			// map y.
			if (plane == sections[i] && x >= sections[i + 1] && y >= sections[i + 2] && x <= sections[i + 3] && y <= sections[i + 4]) {
				position[0] = plane;
				// For example, x 3210 in a section from 3200 whose map x is 100 gives 110.
				position[1] = x - sections[i + 1] + sections[i + 5];
				position[2] = y - sections[i + 2] + sections[i + 6];
				return true;
			}
		}
		return false;
	}
}
