package unnamed;

import jaggl.OpenGL;

final class FramebufferAttachment implements ChangeListener {
  TextureHandle texture;
  int level;

  @Override
  public final int getLevelCount() {
    return texture.getLevels();
  }

  @Override
  public final void setLevel(int attachmentPoint) {
    OpenGL.glFramebufferTexture2DEXT(36160, attachmentPoint, texture.target, texture.id, level);
  }

  @Override
  public final void reset() {
  }

  @Override
  public final int getId() {
    return texture.getId();
  }

  FramebufferAttachment(TextureHandle texture, int level) {
    this.level = level;
    this.texture = texture;
  }
}
