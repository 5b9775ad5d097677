package unnamed;

final class Buffers {
	// The global forces (gravity, wind) that particle definitions name through Sources.sources.
	static final CacheBase[] entries = new CacheBase[64];

	// StateReset.resetAll resets the buffers; nothing shows which.
	static final void reset(byte check) {
	}
}
