package unnamed;

// A point light's x. The lights' fields are not in the code: it reads as 0.
final class Outline {
	static final float getX(CacheBase light, byte check) {
		return 0.0f;
	}
}
