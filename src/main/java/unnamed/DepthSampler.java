package unnamed;

// A light's z, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
final class DepthSampler {
	static final int sample(byte check, CacheBase light) {
		return 0;
	}
}
