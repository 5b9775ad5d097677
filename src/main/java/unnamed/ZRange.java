package unnamed;

// A point light's y. The lights' fields are not in the code: it reads as 0.
final class ZRange {
	static final float getY(byte check, CacheBase light) {
		return 0.0f;
	}
}
