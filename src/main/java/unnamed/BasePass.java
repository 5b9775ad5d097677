/*
 * Abstract render pass that keeps an enabled flag and the engine it was built with, and leaves
 * sizing, flushing, readiness, change tracking, mode selection and drawing to subclasses. Callers
 * ask readiness through the final isReady, which always delegates to checkReady.
 */
package unnamed;

abstract class BasePass {
    boolean enabled;
    abstract void setSize(int width, int height);
    abstract void flush();
    abstract boolean checkReady();
    abstract boolean hasChanges();

    /**
     * Default index pair is 0 and 1; these methods are not final, so a subclass may return others.
     */
    int getFirstIndex() {
        return 0;
    }

    int getSecondIndex() {
        return 1;
    }

    final boolean isReady() {
        return this.checkReady();
    }

    final void reset() {
    }

    abstract void draw(int i, Viewport viewport, RenderTarget target,
                       DrawOptions options, RenderTarget secondTarget);

    final boolean isEnabled() {
        return this.enabled;
    }

    Context2 engine;
    BasePass(Context2 engine) {
        this.engine = engine;
    }

    abstract void setMode(int i);
}
