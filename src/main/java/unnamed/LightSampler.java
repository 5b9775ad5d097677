package unnamed;

// A light's colour (RGB).
final class LightSampler {
	static final int sample(int check, CacheBase light) {
		return ((PointLight) light).colour;
	}

	// Samples the light of a scene node (SceneHelper.traverse); what it sets, nothing shows.
	static final void apply(byte dummy, CacheBase state, CacheBase frame, CacheBase node) {
	}
}
