package unnamed;

final class EntryReader {

	/**
	 * The world map's area that the archive's file holds: its id, its name (the name of the file of
	 * its tiles), its background colour (-1 for none), whether it is shown, then its sections, each a
	 * plane, the world rectangle minX, minY, maxX, maxY it covers, and the map position minX, minY
	 * where that rectangle is drawn. Nothing in the code shows the layout; this is the plainest that
	 * gives the map what it reads. Ints are four bytes, the name ends with a zero byte.
	 */
	static final CacheBase read(int group, int file, int dummy, CacheBase archive) {
		WidgetLayout in = new WidgetLayout(ResourceLoader.loadFile(file, archive, group, (byte) 0));
		CacheBase area = new Holder(-122);
		HeadNode entry = new HeadNode();
		// The area's value is a HeadNode that points back to the area, so the area can sit in a
		// node table or queue.
		entry.node = area;
		((Cursor2) area).value = entry;
		CacheBase details = new Holder(-122);
		((EntityHolder) area).content = details;
		((IntFrame) details).id = in.readValue(-922414264) * 970481113;
		((ArrayFrame) area).name = in.readEncoded((byte) 0);
		((Config) details).x = in.readValue(-922414264) * -1589409083;
		CacheBase flags = new Holder(-122);
		((Flags) flags).enabled = in.readUnsignedByte(-922414264) == 1;
		((Registry3) area).entry = flags;
		// The count is one unsigned byte, so 0 to 255 sections of 7 ints each; 2 sections read 14
		// ints, and 0 leaves an empty array.
		int[] sections = new int[in.readUnsignedByte(-922414264) * 7];
		for (int i = 0; i < sections.length; i++) {
			// The ints of section k sit at k * 7 to k * 7 + 6.
			sections[i] = in.readValue(-922414264);
		}
		((Entity) area).slots = sections;
		return area;
	}
}
