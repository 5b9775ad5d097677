package unnamed;

final class Sequencer {
	private static int last;
	static int index;

	// Hands out 1, 2, 3, ... in call order.
	static final synchronized int next(int check, CacheBase entity) {
		// Pre-increment, so the first call returns 1; synchronized keeps two callers from ever
		// getting the same value.
		return ++last;
	}
}
