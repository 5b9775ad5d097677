package unnamed;

/** What CacheLookup caches: a decoded definition and the node that owns it. */
final class DecodedEntry {
	CacheBase value;
	CacheBase owner;

	/**
	 * Stores both references as given, with no check for null.
	 */
	DecodedEntry(CacheBase value, CacheBase owner) {
		this.value = value;
		this.owner = owner;
	}
}
