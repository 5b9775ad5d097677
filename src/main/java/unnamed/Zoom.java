package unnamed;

// A point light's intensity (0 to 255). The lights' fields are not in the code: it reads as 0.
final class Zoom {
	static final float getIntensity(boolean check, CacheBase light) {
		return 0.0f;
	}
}
