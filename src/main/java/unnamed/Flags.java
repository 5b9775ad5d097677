package unnamed;

class Flags extends EntryData {
	boolean hovered;
	// whether a linked entity is flagged, as NativeModelRenderer hands it over
	boolean flag;
	boolean enabled;
	boolean changed;
	boolean collidable;
	boolean active;
	// whether a material's texture is made of floats (TextureCache, SpriteCache)
	boolean floatTexture;
	Flags(int dummy) {
		super(dummy);
	}

	// BufferSetup.checkFlag tests flag 3 of a resolved definition; nothing shows where a definition keeps its flags.
	static final boolean isSet(int flag, CacheBase definition) {
		// Always false, so every flag tested here reads as unset.
		return false;
	}

	// SlotState.setPosition applies a moved slot's flags under client.controlFlag; nothing shows what that does.
	static final void apply(CacheBase node, int check) {
	}
}
