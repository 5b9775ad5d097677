/*
 * Adapts one mip level of a 2D texture as a framebuffer attachment. It reports the texture's size
 * and attaches it to GL_FRAMEBUFFER (36160) at the point given to accept.
 */
package unnamed;

import jaggl.OpenGL;

final class FramebufferAttachment implements ChangeListener {
  Texture2D2 texture;
  int level;

  @Override
  public final int getWidth() {
    return texture.getWidth();
  }

  @Override
  public final void accept(int attachmentPoint) {
    // Acts on whichever framebuffer is currently bound, so the caller binds it first.
    OpenGL.glFramebufferTexture2DEXT(36160, attachmentPoint, texture.target, texture.id, level);
  }

  @Override
  public final void invoke() {
  }

  @Override
  public final int getHeight() {
    return texture.getHeight();
  }

  FramebufferAttachment(Texture2D2 texture, int level) {
    this.level = level;
    this.texture = texture;
  }
}
