/*
 * Owns one OpenGL renderbuffer of a fixed width and height, allocated in the constructor with a
 * format derived from the color and depth descriptors. accept attaches it to the bound framebuffer
 * at the given attachment point. invoke deletes it directly through GL, while finalize hands it to
 * the device along with a computed size. Both zero renderbufferId, so whichever runs first keeps
 * the other from acting.
 */
package unnamed;

import jaggl.OpenGL;

final class Renderbuffer implements Callback, DrawOptions, ChangeListener {

    private GlContext device;
    private int width;
    private int height;
    private CacheBase colorDesc;
    private CacheBase depthDesc;
    private int renderbufferId;

    @Override
    public final void invoke() {
        if (renderbufferId > 0) {
            int[] buf = new int[1];
            buf[0] = renderbufferId;
            OpenGL.glDeleteRenderbuffersEXT(1, buf, 0);
            renderbufferId = 0;
        }
    }

    @Override
    public final void accept(int attachment) {
        // 36160 = GL_FRAMEBUFFER_EXT, 36161 = GL_RENDERBUFFER_EXT
        OpenGL.glFramebufferRenderbufferEXT(36160, attachment, 36161, renderbufferId);
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    private final void freeMemory() {
        if (renderbufferId > 0) {
            // The reported size is width times height times a field from each descriptor, each
            // scaled by a constant multiplier.
            device.freeRenderbuffer(renderbufferId, width * height * ((Counter2) ((EntityHolder)depthDesc).value).unitSize * -1132830911 * ((Counter2) ((EntityHolder)colorDesc).value).count * -1010142863);
            renderbufferId = 0;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        freeMemory();
        super.finalize();
    }


    Renderbuffer(GlContext device, CacheBase colorDesc, CacheBase depthDesc, int width, int height) {
        this.colorDesc = colorDesc;
        this.depthDesc = depthDesc;
        this.width = width;
        this.height = height;
        this.device = device;
        int[] buf = new int[1];
        OpenGL.glGenRenderbuffersEXT(1, buf, 0);
        renderbufferId = buf[0];
        // Binding comes first because glRenderbufferStorageEXT allocates storage for the
        // renderbuffer currently bound.
        OpenGL.glBindRenderbufferEXT(36161, renderbufferId);
        OpenGL.glRenderbufferStorageEXT(36161, GlContext.internalFormat(this.colorDesc, this.depthDesc), width, height);
    }
}
