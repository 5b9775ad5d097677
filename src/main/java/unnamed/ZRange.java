package unnamed;

// A light's height, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
final class ZRange {
	static final int depthOf(byte check, CacheBase light) {
		return 0;
	}
}
