package unnamed;

final class ResourceReleaser {

	// Drops what the handle refers to (SharedState reads it as target).
	static final void release(CacheBase handle, byte check) {
		// A null handle does nothing; any other must be a ResourceRef or the cast throws.
		if (handle != null) {
			((ResourceRef) handle).target = null;
		}
	}
}
