package unnamed;

final class Keys {
	// The value ClipBounds.allocateAlt checks; nothing shows what sets it.
	static CacheBase guardValue;
}
