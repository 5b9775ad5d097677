package unnamed;

import jaggl.OpenGL;

final class TexGenEffect extends Controller {

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	final void setHovered(boolean flag) {
		pass.callList('\u0000');
		if (options.useFastMode) {
			owner.setActiveTextureUnit(1);
			owner.bindTexture(options.normalMap);
			owner.setActiveTextureUnit(0);
		}

	}

	@Override
	final void setVisible(boolean flag) {
	}

	@Override
	final void handleEvent(Image2 texture, int mode) {
		owner.bindTexture(texture);
		owner.setTextureBlend(mode);
	}

	@Override
	final void update() {
		pass.callList('\u0001');
		owner.setActiveTextureUnit(1);
		owner.bindTexture((Image2) null);
		owner.setActiveTextureUnit(0);
	}

	@Override
	final void onPointer(int flags, int extra) {
		float speedS = -0.0F + (float) ((flags & 3) + 1) * -5.0E-4F;
		float speedR = (float) ((flags >> 3 & 3) + 1) * 5.0E-4F;
		float scale = (flags & 64) != 0 ? 0.0009765625F : 4.8828125E-4F;
		boolean alongS = (flags & 128) != 0;
		owner.setActiveTextureUnit(1);
		if (alongS) {
			texGenParams[0] = scale;
			texGenParams[1] = 0.0F;
			texGenParams[2] = 0.0F;
			texGenParams[3] = 0.0F;
		} else {
			texGenParams[0] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[2] = scale;
			texGenParams[3] = 0.0F;
		}

		OpenGL.glTexGenfv(8192, 9474, texGenParams, 0);
		texGenParams[0] = 0.0F;
		texGenParams[1] = scale;
		texGenParams[2] = 0.0F;
		texGenParams[3] = speedS * (float) owner.frameCounter % 1.0F;
		OpenGL.glTexGenfv(8193, 9474, texGenParams, 0);
		if (!options.useFastMode) {
			int frame = (int) (speedR * (float) owner.frameCounter * 16.0F);
			owner.bindTexture(options.highTiles[frame % 16]);
		} else {
			texGenParams[0] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[2] = 0.0F;
			texGenParams[3] = speedR * (float) owner.frameCounter % 1.0F;
			OpenGL.glTexGenfv(8194, 9473, texGenParams, 0);
		}

		owner.setActiveTextureUnit(0);
	}

	TexGenEffect(Context context, TileTextureSet textures) {
		super(context);
		options = textures;
		pass = new DisplayList(context, 2);
		pass.beginList(0);
		owner.setActiveTextureUnit(1);
		if (options.useFastMode) {
			OpenGL.glTexGeni(8194, 9472, 9217);
			OpenGL.glEnable(3170);
		}

		OpenGL.glTexGeni(8192, 9472, 9216);
		OpenGL.glTexGeni(8193, 9472, 9216);
		OpenGL.glEnable(3168);
		OpenGL.glEnable(3169);
		owner.setActiveTextureUnit(0);
		pass.endList();
		pass.beginList(1);
		owner.setActiveTextureUnit(1);
		if (options.useFastMode) {
			OpenGL.glDisable(3170);
		}

		OpenGL.glDisable(3168);
		OpenGL.glDisable(3169);
		owner.setActiveTextureUnit(0);
		pass.endList();
	}

	private DisplayList pass;

	private static float[] texGenParams = new float[4];

	private TileTextureSet options;
}
