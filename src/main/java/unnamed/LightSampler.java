package unnamed;

// A light's colour, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
final class LightSampler {
	static final int sample(int check, CacheBase light) {
		return 0;
	}
}
