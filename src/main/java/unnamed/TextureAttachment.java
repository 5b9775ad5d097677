/*
 * Attaches one mipmap level of a Texture2D to a framebuffer. accept passes the texture's target
 * and id, plus the stored level, to glFramebufferTexture2DEXT at the given attachment point. Width
 * and height come from the texture itself.
 */
package unnamed;

import jaggl.OpenGL;

final class TextureAttachment implements ChangeListener {

	int level;
	Texture2D texture;

	@Override
	public final int getWidth() {
		return this.texture.getWidth();
	}

	@Override
	public final void accept(int attachment) {
		// 36160: framebuffer target
		OpenGL.glFramebufferTexture2DEXT(36160, attachment, this.texture.target, this.texture.id, this.level);
	}

	TextureAttachment(Texture2D texture, int level) {
		this.level = level;
		this.texture = texture;
	}

	@Override
	public final void invoke() {}

	@Override
	public final int getHeight() {
		return this.texture.getHeight();
	}
}
