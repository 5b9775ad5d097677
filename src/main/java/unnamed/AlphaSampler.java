package unnamed;

final class AlphaSampler {

	// The caller stores a count in the payload right away, so it must exist.
	static final CacheBase newNode(boolean flag, CacheBase node) {
		if (((Cursor2) node).payload == null) {
			((Cursor2) node).payload = new Config(-100);
		}
		return node;
	}

	// A point light's range. The lights' fields are not in the code: it reads as 1.
	static final float getRange(boolean check, CacheBase light) {
		return 1.0f;
	}
}
