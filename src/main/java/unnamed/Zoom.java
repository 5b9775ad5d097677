package unnamed;

// A light's intensity, as VertexBatch.updateCells hands it to the renderer. The light's fields are not in the build: 0.
final class Zoom {
	static final float measure(boolean check, CacheBase light) {
		return 0;
	}
}
