package unnamed;

final class Outline {
	static CacheBase current;

	// WidgetRenderer marks the area it drew; nothing shows who reads it.
	static final void mark(int height, int width, int y, byte check, int x) {
	}
}
