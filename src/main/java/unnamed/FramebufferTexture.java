/*
 * Exposes one level of a Texture2d as a framebuffer attachment: accept attaches that texture level
 * to the given attachment point of the GL framebuffer target, and width and height are read from
 * the texture.
 */
package unnamed;

import jaggl.OpenGL;

final class FramebufferTexture implements Sink2 {

	private int level;
	private Texture2d texture;

	public final void accept(int attachment) {
		OpenGL.glFramebufferTexture2DEXT(36160, attachment, texture.target, texture.id, level);
	}

	public final void invoke() {
	}

	public final int getWidth() {
		return texture.width;
	}

	public final int getHeight() {
		return texture.height;
	}

	FramebufferTexture(Texture2d texture, int level) {
		this.level = level;
		this.texture = texture;
	}
}
