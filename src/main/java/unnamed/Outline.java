package unnamed;

// A light's x, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
final class Outline {
	static final int compute(CacheBase light, byte check) {
		return 0;
	}
}
