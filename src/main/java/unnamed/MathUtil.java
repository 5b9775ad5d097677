package unnamed;

final class MathUtil extends AbstractTask {
	// The light that a node of VertexBatch's list holds, as VertexBatch.updateCells reads it.
	CacheBase value;

	// The camera mode in which it follows the scene (ViewOffsets.mode).
	static int followMode;

	static final int ipow(int base, int exponent, int dummy) {
		int result = 1;
		// An exponent of 0 or below gives 1; ipow(3, 4) is 81, and overflow wraps.
		while (exponent-- > 0) {
			result *= base;
		}
		return result;
	}

	// The popup's x from its anchor; nothing shows the placement, so it is at 0.
	static final int a(int check, int size, int anchor, int screen) {
		return 0;
	}
}
