package unnamed;

// A light's height.
final class ZRange {
	static final int depthOf(byte check, CacheBase light) {
		// light must be a PointLight, or the cast throws ClassCastException.
		return ((PointLight) light).height;
	}
}
