/*
 * Exposes one level of a texture as a framebuffer attachment whose width and height both report
 * texture.size. invoke does nothing, so the texture is never freed through this object.
 */
package unnamed;

import jaggl.OpenGL;

final class TextureAttachment2 implements Sink2 {

    private Result texture;
    private int textureTarget;
    private int level;


    @Override
    public final void invoke() { }

    @Override
    public final int getHeight() {
        return texture.size;
    }

    @Override
    public final int getWidth() {
        return texture.size;
    }

    @Override
    public final void accept(int attachment) {
        // 36160 = GL_FRAMEBUFFER_EXT
        OpenGL.glFramebufferTexture2DEXT(36160, attachment, textureTarget, texture.id, level);
    }


    TextureAttachment2(Result texture, int textureTarget, int level) {
        this.texture = texture;
        this.textureTarget = textureTarget;
        this.level = level;
    }
}
