package unnamed;

// A point light's z. The lights' fields are not in the code: it reads as 0.
final class DepthSampler {
	static final float getZ(byte check, CacheBase light) {
		return 0.0f;
	}
}
