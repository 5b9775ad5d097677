package unnamed;

final class Encoder {

	// ClipBounds.emitValue pushes what this makes of a registry's entry; nothing shows how it is encoded.
	static final int encode(CacheBase entry, int guard) {
		return 0;
	}
}
