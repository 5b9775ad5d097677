package unnamed;

final class LightSampler {
	// Samples the light of a scene node (SceneHelper.traverse); what it sets, nothing shows.
	static final void apply(byte dummy, CacheBase state, CacheBase frame, CacheBase node) {
	}
}
