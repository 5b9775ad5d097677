package unnamed;

class Flagged extends OwnedObject {
	static CacheBase[] entries = new CacheBase[0];
	boolean active;
	boolean resetAll;
	// a material's first wrap flag (TextureCache, SpriteCache)
	boolean flag;
	Flagged(int dummy) {
		super(dummy);
	}
}
