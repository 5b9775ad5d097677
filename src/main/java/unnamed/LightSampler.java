package unnamed;

// A light's colour, as VertexBatch.setBuffers hands it to the renderer. The light's fields are not in the build: 0.
final class LightSampler {
	static final int sample(int check, CacheBase light) {
		return 0;
	}

	// Samples the light of a scene node (SceneHelper.traverse); what it sets, nothing shows.
	static final void apply(byte dummy, CacheBase state, CacheBase frame, CacheBase node) {
	}
}
