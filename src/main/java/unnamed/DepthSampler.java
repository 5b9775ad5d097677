package unnamed;

// A light's z.
final class DepthSampler {
	static final int sample(byte check, CacheBase light) {
		// The light must be a PointLight, or the cast throws. The check value is not read.
		return ((PointLight) light).z;
	}
}
