package unnamed;

class Locked extends Collision {
	boolean clamped;
	// a material's second wrap flag (TextureCache, SpriteCache)
	boolean locked;

	Locked(int dummy) {
		super(dummy);
	}
}
