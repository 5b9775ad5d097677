package unnamed;

// The entity that a model's linked entity names, by id. Nothing in the build shows where entities are kept: null.
final class EntityLookup {
	static final CacheBase get(int id, byte check) {
		return null;
	}
}
