package unnamed;

final class VariantLookup {

	// The variant that a named object definition stands for. Nothing shows how it is chosen, so none is.
	static final CacheBase resolve(CacheBase store, boolean flag, CacheBase definition) {
		// Every definition gives null, so callers must cope with no variant.
		return null;
	}
}
