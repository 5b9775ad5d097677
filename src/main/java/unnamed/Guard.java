package unnamed;

final class Guard {
	static CacheBase defaultValue;

	// ClipBounds.allocate checks a value here; nothing shows what is checked.
	static final void guard(byte check, CacheBase value) {
	}
}
