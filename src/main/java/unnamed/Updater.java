package unnamed;

final class Updater {

	// ClipBounds.allocate applies a count to what a frame saves; nothing shows what is applied.
	static final void apply(CacheBase save, byte check, int count) {
	}
}
