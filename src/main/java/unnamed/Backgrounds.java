package unnamed;

/**
 * apply ignores all four of its arguments.
 */
final class Backgrounds {
	static Sprite c;

	// ContextOps calls this while it holds node's lock; there is nothing more to do yet.
	static final void apply(int first, int second, CacheBase node, int check) {
	}
}
