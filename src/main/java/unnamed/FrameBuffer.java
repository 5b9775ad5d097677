/*
 * Wraps one OpenGL framebuffer object, made through jaggl, with four colour slots and one depth
 * slot. attachedMask records filled slots, bits 0 to 3 for colour and 16 for depth, and the first
 * attachment fixes width and height, which later ones must match. While this is the renderer's
 * current framebuffer a slot change reaches GL at once; otherwise its bit goes into dirtyMask
 * until flushAttachments binds and replays it.
 */
package unnamed;

import jaggl.OpenGL;

final class FrameBuffer extends Viewport {
    private int handle;

    private int width = 0;

    private int height = 0;

    private int dirtyMask;

    private Context renderer;

    private int attachedMask;

    private Sink2 depthAttachment;

    private Sink2[] colorAttachments = new Sink2[4];

    @Override
    final boolean isComplete() {
        // Reads the status of whatever is bound to GL_FRAMEBUFFER, so the answer concerns this
        // object only while it is bound.
        int status = OpenGL.glCheckFramebufferStatusEXT(36160);
        if (status != 36053) {
            return false;
        } else {
            return true;
        }
    }

    final void setDrawBuffer(int index) {
        OpenGL.glDrawBuffer(36064 + index);
    }

    @Override
    final void release() {
        // Zeroing the handle keeps a later release, such as the one from finalize, from deleting
        // the name twice.
        if (this.handle != 0) {
            this.renderer.deleteFrame(this.handle);
            this.handle = 0;
        }

    }

    @Override
    final boolean unbind() {
        OpenGL.glBindFramebufferEXT(36160, 0);
        return true;
    }

    /**
     * Copies a rectangle from here to the renderer's current framebuffer, with y measured from the
     * top; both rectangles are flipped to GL's bottom-up rows, so height 100, srcY 10 and
     * blitHeight 20 read rows 70 to 90. Nothing happens unless colour or depth is asked for, and
     * the read binding returns to 0 afterwards.
     */
    final void blitRegion(int srcX, int srcY, int blitWidth, int blitHeight, int destX, int destY, boolean copyColor, boolean copyDepth) {
        if (copyColor | copyDepth) {
            int srcHeight = this.height;
            int destHeight = this.renderer.current(-562324539).getHeight();
            // 256 and 16384 are GL's depth and colour buffer bits; the nearest filter passed below
            // is the one GL accepts for depth copies.
            int mask = 0;
            if (copyDepth) {
                mask |= 256;
            }

            if (copyColor) {
                mask |= 16384;
            }

            OpenGL.glBindFramebufferEXT(36008, this.handle);
            OpenGL.glBlitFramebufferEXT(srcX, srcHeight - srcY - blitHeight, srcX + blitWidth, srcHeight - srcY, destX, destHeight - destY - blitHeight, destX + blitWidth, destHeight - destY, mask, 9728);
            OpenGL.glBindFramebufferEXT(36008, 0);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        this.release();
    }

    @Override
    final int getWidth() {
        return this.width;
    }

    @Override
    final int getHeight() {
        return this.height;
    }

    @Override
    final void setColorAttachment(int index, Callback attachment) {
        // Sets or clears colour slot index, 0 to 3. Clearing the last filled slot resets the size
        // to 0 by 0. A target of another size than the frame throws RuntimeException before any
        // state changes.
        int bit = 1 << index;
        Sink2 target = (Sink2)attachment;
        if (attachment == null) {
            this.attachedMask &= ~bit;
            this.colorAttachments[index] = null;
            if (this.attachedMask == 0) {
                this.height = 0;
                this.width = 0;
            }
        } else {
            // the only attachment defines the frame size; others must match it
            if ((this.attachedMask | bit) == bit) {
                this.height = target.getHeight();
                this.width = target.getWidth();
                if (this == this.renderer.current(-562324539)) {
                    this.renderer.refresh();
                }
            } else if (this.width != target.getWidth() || this.height != target.getHeight()) {
                throw new RuntimeException();
            }

            this.attachedMask |= bit;
            this.colorAttachments[index] = target;
        }

        if (this == this.renderer.current(-562324539)) {
            this.detachColorAttachment(index);
        } else {
            this.dirtyMask |= bit;
        }
    }

    @Override
    final void setDepthAttachment(DrawOptions attachment) {
        // Does for the depth slot, bit 16, what setColorAttachment does for a colour slot,
        // including the size rule.
        Sink2 target = (Sink2)attachment;
        if (attachment == null) {
            this.attachedMask &= ~16;
            this.depthAttachment = null;
            if (this.attachedMask == 0) {
                this.height = 0;
                this.width = 0;
            }
        } else {
            // the only attachment defines the frame size; others must match it
            if ((this.attachedMask | 16) == 16) {
                this.height = target.getHeight();
                this.width = target.getWidth();
                if (this == this.renderer.current(-562324539)) {
                    this.renderer.refresh();
                }
            } else if (this.width != target.getWidth() || this.height != target.getHeight()) {
                throw new RuntimeException();
            }

            this.attachedMask |= 16;
            this.depthAttachment = target;
        }

        if (this == this.renderer.current(-562324539)) {
            this.detachDepthAttachment();
        } else {
            this.dirtyMask |= 16;
        }
    }

    @Override
    final boolean flushAttachments() {
        // Binding first makes the reattach calls act on this object; then each dirty slot is
        // replayed, the flags cleared and the renderer asked to reset its bindings.
        OpenGL.glBindFramebufferEXT(36160, this.handle);

        for (int i = 0; i < 4; ++i) {
            if ((this.dirtyMask & 1 << i) != 0) {
                this.detachColorAttachment(i);
            }
        }

        if ((this.dirtyMask & 16) != 0) {
            this.detachDepthAttachment();
        }

        this.dirtyMask = 0;
        this.renderer.resetBindings();
        return true;
    }

    /**
     * An empty slot attaches renderbuffer 0 at the depth point; a filled one hands that point to
     * its Sink2.
     */
    private final void detachDepthAttachment() {
        if (this.depthAttachment == null) {
            OpenGL.glFramebufferRenderbufferEXT(36160, 36096, 36161, 0);
        } else {
            this.depthAttachment.accept(36096);
        }

    }

    /**
     * Same for colour slot index, whose point is the first colour attachment plus index.
     */
    private final void detachColorAttachment(int index) {
        Sink2 attachment = this.colorAttachments[index];
        if (attachment == null) {
            OpenGL.glFramebufferRenderbufferEXT(36160, 36064 + index, 36161, 0);
        } else {
            attachment.accept(36064 + index);
        }

    }

    /**
     * Throws IllegalStateException when the context lacks framebuffer support; otherwise generates
     * one GL framebuffer name.
     */
    FrameBuffer(Context context) {
        if (!context.framebufferSupported) {
            throw new IllegalStateException("");
        } else {
            this.renderer = context;
            int[] handles = new int[1];
            OpenGL.glGenFramebuffersEXT(1, handles, 0);
            this.handle = handles[0];
        }
    }
}
