package unnamed;

import jaggl.OpenGL;

final class TextureEnvironment extends Controller {

	private boolean applied = false;
	private DisplayList displayLists;

	@Override
	final void setVisible(boolean flag) {
		owner.setCombineModes(8448, 7681);
	}

	TextureEnvironment(Context context) {
		super(context);
		if (context.cubeMapSupported) {
			displayLists = new DisplayList(context, 2);
			displayLists.beginList(0);
			owner.setActiveTextureUnit(1);
			owner.setCombineModes(34165, 7681);
			owner.setAlphaSource(2, 34168, 770);
			owner.setColorSource(0, 34167, 770);
			OpenGL.glTexGeni(8192, 9472, 34066);
			OpenGL.glTexGeni(8193, 9472, 34066);
			OpenGL.glTexGeni(8194, 9472, 34066);
			OpenGL.glEnable(3168);
			OpenGL.glEnable(3169);
			OpenGL.glEnable(3170);
			owner.setActiveTextureUnit(0);
			displayLists.endList();
			displayLists.beginList(1);
			owner.setActiveTextureUnit(1);
			owner.setCombineModes(8448, 8448);
			owner.setAlphaSource(2, 34166, 770);
			owner.setColorSource(0, 5890, 770);
			OpenGL.glDisable(3168);
			OpenGL.glDisable(3169);
			OpenGL.glDisable(3170);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			OpenGL.glMatrixMode(5888);
			owner.setActiveTextureUnit(0);
			displayLists.endList();
		}
	}

	@Override
	final void setHovered(boolean active) {
		Result result = owner.getCubeMap();
		if (displayLists != null && result != null && active) {
			displayLists.callList('\0');
			owner.setActiveTextureUnit(1);
			owner.bindTexture(result);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadMatrixf(owner.cameraMatrix.copyTo(owner.matrixBuffer), 0);
			OpenGL.glMatrixMode(5888);
			owner.setActiveTextureUnit(0);
			applied = true;
		} else {
			owner.setColorSource(0, 34168, 770);
		}
	}

	@Override
	final void update() {
		if (applied) {
			displayLists.callList('\u0001');
			owner.setActiveTextureUnit(1);
			owner.bindTexture((Image2) null);
			owner.setActiveTextureUnit(0);
		} else {
			owner.setColorSource(0, 5890, 770);
		}
		owner.setCombineModes(8448, 8448);
		applied = false;
	}

	@Override
	final void onPointer(int x, int y) {
	}

	@Override
	final void handleEvent(Image2 image, int mode) {
		owner.bindTexture(image);
		owner.setTextureBlend(mode);
	}

	@Override
	final boolean isReady() {
		return true;
	}
}
