package unnamed;

final class FlaggedTemplateFactory {

	// Hands the fresh node back, as Factory does.
	static final CacheBase create(boolean flag, CacheBase node, int id, int check) {
		return node;
	}
}
