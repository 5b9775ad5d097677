/*
 * Selects and binds GLSL programs for a GL context whose currentProgram field records what
 * glUseProgram last bound. setEffect records the chosen program and binds it at once only if this
 * selector's previous program was the one bound. Otherwise binding waits for apply, which calls
 * glUseProgram only when the context's current program differs. release frees every held program,
 * and finalize calls release.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderProgram2 extends Selector
{
    /**
     * Shared context; its currentProgram is compared and updated here to skip redundant
     * glUseProgram calls.
     */
    GlContext device;
    int programId;
    GlslProgram currentShader;

    @Override
    protected final void finalize() throws Throwable {
        release();
        super.finalize();
    }

    @Override
    final boolean isActive() {
        try {
            return (this.device).currentProgram == this.currentShader;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    ShaderProgram2(GlContext glContext, ShaderOptions shaderOptions) {
        super(glContext, shaderOptions);
        this.device = glContext;
    }

    @Override
    final void reset() {
    }

    @Override
    final Texture2 createSampler(CacheBase cacheBase) {
        return new UniformLocations(this, cacheBase);
    }

    @Override
    final Effect createEffect(Context2 context2, CacheBase cacheBase) {
        return new GlslProgram((GlContext) context2, this, cacheBase);
    }

    @Override
    final boolean setEffect(Effect effect) {
        try {
            if (this.currentShader == effect) {
                return true;
            }
            try {
                // An effect that is not ready leaves the selection unchanged and reports false.
                if (!effect.isReady()) {
                    return false;
                }
                // Checked before currentShader changes, since afterwards it would compare against
                // the new program.
                boolean isActive = isActive();
                this.currentShader = (GlslProgram) effect;
                this.hash = slotOf(effect) * 747576211;
                if (this.hash * (-782681445) == -1) {
                    throw new IllegalArgumentException();
                }
                this.programId = this.currentShader.programId;
                if (isActive) {
                    OpenGL.glUseProgram(this.programId);
                    (this.device).currentProgram = this.currentShader;
                }
                return true;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    @Override
    final void apply() {
        try {
            if ((this.device).currentProgram == this.currentShader) {
                return;
            }
            try {
                // With nothing selected, apply throws SilentRuntimeException rather than calling
                // glUseProgram.
                if (this.currentShader == null) {
                    throw new SilentRuntimeException();
                }
                OpenGL.glUseProgram(this.programId);
                (this.device).currentProgram = this.currentShader;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    @Override
    final void release() {
        try {
            // Releases every program returned by get, then the base class state.
            for (int i = 0; i < size(); i++) {
                ((GlslProgram) get(i)).release();
            }
            super.release();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
