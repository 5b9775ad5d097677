package unnamed;

final class ArchiveLoader {

	// Fills the holder for SpriteDrawer's archives, which nothing reads; nothing shows from what, so it
	// hands the holder back.
	static final CacheBase load(CacheBase holder, byte check, int a, int b) {
		// The same holder comes back. check, a and b are not read.
		return holder;
	}
}
