package unnamed;

/**
 * Cache has no instance fields, so its states differ only by identity.
 */
final class Cache {
	static CacheBase format;
	/** The states that a script's cache (ScriptHelpers.cache) is compared with. */
	static Cache state;
	static Cache active;
	// Cleared by Scripts.stripTagsAlt for a frame of one kind; nothing shows what sets it.
	static Cache pending;
	static Cache loaded;
	static Cache failed;
	static Cache idle;
	static Cache closed;
	// Pooled EntityPools, reused by EntityPool.obtain.
	static final EntityPool[] items = new EntityPool[32];
}
