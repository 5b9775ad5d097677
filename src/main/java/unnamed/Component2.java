package unnamed;

final class Component2 {

	// GuardedOps.safeInvoke walks the components of a cache onto the canvas; nothing in the code shows the walk.
	static final void walk(boolean first, Canvas canvas, int flags, boolean second, int depth, CacheBase cache) {
	}
}
