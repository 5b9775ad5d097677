package unnamed;

/**
 * unlink: entity must pass both casts, or a ClassCastException comes before the second field is
 * cleared.
 */
final class Utils {
	static int row;

	// Detaches the entity from its parent and from the node it was linked to.
	static final void unlink(int check, CacheBase entity) {
		((ArrayFrame) entity).linked = null;
		((EntityHolder) entity).cache = null;
	}

	static final void flush(CacheBase cache) {
		Loader2.clear(cache);
	}
}
