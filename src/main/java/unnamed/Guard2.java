package unnamed;

final class Guard2 {

	// ClipBounds.allocateAlt checks a value here; nothing shows what is checked.
	static final void guardAlt(byte check, CacheBase value) {
	}
}
