package unnamed;

// The plain water material (StateRouter's mode 4, which ShaderPass2 and ShaderPass fall back to):
// the tile texture of the moment on unit 1 over the water's own texture, where the GLSL materials
// take the filtered volume.
final class BasicShaderPass extends Controller {
	private TileTextureSet textures;
	private boolean bound;

	/**
	 * Both the context and the texture set must be given. setHovered reads the textures on every
	 * call.
	 */
	BasicShaderPass(Context context, TileTextureSet textures) {
		super(context);
		this.textures = textures;
	}

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	final void setVisible(boolean visible) {
	}

	@Override
	final void setHovered(boolean hovered) {
		owner.setActiveTextureUnit(1);
		// Cycles through 16 tiles every 4000 frames. For example, frame 4250 gives 250 * 16 / 4000
		// = 1. lowTiles needs 16 entries, and frameCounter must not be negative.
		owner.bindTexture(textures.useFastMode ? textures.heightMap : textures.lowTiles[owner.frameCounter % 4000 * 16 / 4000]);
		// Switches back to unit 0 so that later binds, such as handleEvent's, go to the base
		// texture.
		owner.setActiveTextureUnit(0);
		bound = true;
	}

	@Override
	final void update() {
		// Unbinds unit 1 only when setHovered bound it, so repeated updates do no extra work.
		if (bound) {
			owner.setActiveTextureUnit(1);
			owner.bindTexture((Image2) null);
			owner.setActiveTextureUnit(0);
			bound = false;
		}
	}

	@Override
	final void onPointer(int flags, int extra) {
	}

	@Override
	final void handleEvent(Image2 image, int mode) {
		owner.bindTexture(image);
		owner.setTextureBlend(mode);
	}
}
