/*
 * Tracks a NativeDrawBuffer source and a Surface target for an owning Host, along with their
 * shared size. Each setter throws RuntimeException if the new attachment's width or height differs
 * from the other attachment's, then records the size; clearing one keeps the other's size, and
 * clearing both resets it to zero. When the owner's lookup for a fixed key returns this cursor,
 * the setter calls flushAttachments, which passes both native ids to owner.link.
 */
package unnamed;

final class ViewCursor extends Viewport {

    Host owner;
    int height;
    NativeDrawBuffer source;
    Surface target;
    int width;

    @Override()
    final void release() {
    }

    @Override()
    final void setColorAttachment(int mode, Callback buffer) {
        // Only attachment slot 0 is accepted; any other mode throws before anything changes.
        if((mode != 0)) {
            throw new RuntimeException();
        }
        // A new source must match the size of the attached target
        if(((this.target != null) && (buffer != null))) {
            boolean widthDiffers = (this.target.getWidth() != buffer.getWidth());
            if((widthDiffers)) {
                throw new RuntimeException();
            }
            boolean heightDiffers = (this.target.getHeight() != buffer.getHeight());
            if((heightDiffers)) {
                throw new RuntimeException();
            }
        }
        // A buffer that is not a NativeDrawBuffer fails here with ClassCastException, after the
        // size checks.
        this.source = (NativeDrawBuffer)buffer;
        if((buffer != null)) {
            this.width = buffer.getWidth();
            this.height = buffer.getHeight();
        } else {
            // With the source cleared, width and height stay those of the target if one is
            // attached.
            if((this.target == null)) {
                this.width = 0;
                this.height = 0;
            }
        }
        // Re-link the native buffers if this cursor is currently bound
        Object current = this.owner.lookup(-562324539);
        if((current == this)) {
            this.flushAttachments();
        }
    }

    @Override()
    final void setDepthAttachment(DrawOptions options) {
        // A new target must match the size of the attached source
        if(((this.source != null) && (options != null))) {
            boolean widthDiffers = (this.source.getWidth() != options.getWidth());
            if((widthDiffers)) {
                throw new RuntimeException();
            }
            boolean heightDiffers = (this.source.getHeight() != options.getHeight());
            if((heightDiffers)) {
                throw new RuntimeException();
            }
        }
        // A DrawOptions that is not a Surface fails here with ClassCastException, after the size
        // checks.
        this.target = (Surface)options;
        if((options != null)) {
            this.width = options.getWidth();
            this.height = options.getHeight();
        } else {
            if((this.source == null)) {
                this.width = 0;
                this.height = 0;
            }
        }
        // Re-link the native buffers if this cursor is currently bound
        Object current = this.owner.lookup(-562324539);
        if((current == this)) {
            this.flushAttachments();
        }
    }

    @Override()
    final boolean flushAttachments() {
        long sourceId;
        if((this.source == null)) {
            // An empty slot is sent to link as id 0.
            sourceId = 0;
        } else {
            sourceId = this.source.nativeid;
        }
        long targetId;
        if((this.target == null)) {
            targetId = 0;
        } else {
            targetId = this.target.nativeid;
        }
        this.owner.link(sourceId, targetId);
        // Returns true whatever link does.
        return true;
    }

    ViewCursor(Host owner) {
        this.target = null;
        this.width = 0;
        this.height = 0;
        this.source = null;
        // owner must be non-null, because both setters call owner.lookup.
        this.owner = owner;
    }

    @Override()
    final int getWidth() {
        return this.width;
    }

    @Override()
    final boolean unbind() {
        return true;
    }

    @Override()
    final int getHeight() {
        return this.height;
    }

    @Override()
    final boolean isComplete() {
        return true;
    }

}
