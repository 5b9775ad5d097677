package unnamed;

final class Cache {
	static CacheBase format;
	// Cleared by Scripts.stripTagsAlt for a frame of one kind; nothing shows what sets it.
	static CacheBase pending;
	// Pooled EntityPools, reused by EntityPool.obtain.
	static final EntityPool[] items = new EntityPool[32];
}
