package unnamed;

final class Cache {
	static CacheBase format;
	// Pooled EntityPools, reused by EntityPool.obtain.
	static final EntityPool[] items = new EntityPool[32];
}
