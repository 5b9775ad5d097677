package unnamed;

final class DescriptorSource {

	// Hands the fresh node back, as Factory does.
	static final CacheBase create(CacheBase node, byte check) {
		return node;
	}
}
