package unnamed;

final class Cache {
	static CacheBase format;
	/** The states that a script's cache (ScriptHelpers.cache) is compared with. */
	static Cache state;
	static Cache active;
	static Cache pending;
	static Cache loaded;
	static Cache failed;
	static Cache idle;
	static Cache closed;
}
