package unnamed;

final class SharedUtil {

	// Only reached from a guard that never fires.
	static final CacheBase getField(CacheBase table, int size) {
		// The table comes back as given; the size is not used.
		return table;
	}
}
