package unnamed;

class Flags extends EntryData {
	boolean hovered;
	// whether a linked entity is flagged, as NativeModelRenderer hands it over
	boolean flag;
	boolean enabled;
	boolean collidable;
	boolean active;
	// whether a material's texture is made of floats (TextureCache, SpriteCache)
	boolean floatTexture;
	Flags(int dummy) {
		super(dummy);
	}
}
