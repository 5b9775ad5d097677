package unnamed;

final class HitTest {

	/** Whether one of the map area's sections (EntryReader.read) covers the world point on any plane. */
	static final boolean contains(CacheBase area, boolean flag, int y, int x) {
		int[] sections = (int[]) ((Entity) area).slots;
		// Sections are 7 ints each, and only ints 1 to 4 are read here: the bounds, inclusive. The
		// plane is not read.
		for (int i = 0; i < sections.length; i += 7) {
			if (x >= sections[i + 1] && y >= sections[i + 2] && x <= sections[i + 3] && y <= sections[i + 4]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the pointer is over the world map marker: its state (the marker's owner) keeps its
	 * screen position. Nothing shows a marker's size; it takes the 16 by 16 pixels around it.
	 */
	static final boolean contains(int x, int y, byte dummy, CacheBase marker) {
		CacheBase state = ((Entity) marker).owner;
		// Each axis must be strictly under 8 away, so offsets -7 through 7 hit and 8 misses.
		return Math.abs(x - ((Stats) state).screenX * -332970521) < 8 && Math.abs(y - ((Stats) state).screenY * 1164873977) < 8;
	}
}
