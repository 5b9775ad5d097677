package unnamed;

final class Counter extends MaterialInfo {
	static CacheBase cacheType;

	// FrameOps.clearTarget resets this on an unexpected version; nothing shows what is reset.
	static final void reset(CacheBase node, int guard) {
	}

	// ClipBounds.allocate counts what a frame saves; nothing shows what is counted.
	static final int count(int guard, CacheBase save) {
		// Returns 0 for every guard and save, so callers see nothing counted.
		return 0;
	}
	byte runByte;
	// Whether a material's texture has mipmaps (TextureCache), not 0 where it has.
	int mipmapMode;
	// The level that a cell's ground is at (Projectile), or a count that the owner holds.
	int value;

	// The particle definition that stands in for another at a level; nothing shows which.
	static final CacheBase get(int dummy, int level) {
		// Returns null for every level, so callers must allow for null.
		return null;
	}
}
