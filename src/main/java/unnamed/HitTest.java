package unnamed;

final class HitTest {

	/** Whether one of the map area's sections (EntryReader.read) covers the world point on any plane. */
	static final boolean contains(CacheBase area, boolean flag, int y, int x) {
		int[] sections = (int[]) ((Entity) area).slots;
		for (int i = 0; i < sections.length; i += 7) {
			if (x >= sections[i + 1] && y >= sections[i + 2] && x <= sections[i + 3] && y <= sections[i + 4]) {
				return true;
			}
		}
		return false;
	}
}
