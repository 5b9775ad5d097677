package unnamed;

// Below Locked, whose line holds Flagged and Flags: a material's data (TextureCache, SpriteCache) is Info
// and all of them.
class DrawHelper extends Locked {
	boolean rotatable;
	boolean enabled;
	DrawHelper(int dummy) {
		super(dummy);
	}
}
