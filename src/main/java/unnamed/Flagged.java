package unnamed;

// A view: a material's first wrap flag (TextureCache, SpriteCache), on the line of Info, Flags and
// Locked, which the same material is read through.
class Flagged extends Locked {
	boolean flag;
	Flagged(int dummy) {
		super(dummy);
	}
}
