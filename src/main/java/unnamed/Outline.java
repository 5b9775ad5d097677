package unnamed;

final class Outline {
	static CacheBase current;

	// WidgetRenderer marks the area it drew; nothing shows who reads it.
	static final void mark(int height, int width, int y, byte check, int x) {
	}

	// A light's x, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
	static final int compute(CacheBase light, byte check) {
		return 0;
	}
}
