package unnamed;

// A point light's colour. The lights' fields are not in the code: it reads as black.
final class LightSampler {
	static final int getColour(int check, CacheBase light) {
		return 0;
	}
}
