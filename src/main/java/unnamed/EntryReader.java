package unnamed;

final class EntryReader {

	// The world map's area that the archive's file holds, decoded. Nothing shows how an area is decoded.
	static final CacheBase read(int group, int file, int dummy, CacheBase archive) {
		return null;
	}
}
