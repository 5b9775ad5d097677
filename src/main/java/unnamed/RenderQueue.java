/*
 * Runs an ordered list of passes over an image by ping-ponging between render targets. prepare
 * builds three target readers, a frame buffer, a render-state block and a one-element vertex
 * stream for the current size and maxCount. releaseAll tears those down, and configure calls
 * releaseAll then prepare when the size changes. configure then binds targetC with the frame
 * buffer, clears it and marks the queue dirty, so flushIfDirty runs renderAll once. prepare must
 * run before the first configure, because configure uses stateBlock whenever the size is
 * unchanged.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Vector;

final class RenderQueue {

    /**
     * Holds BasePass objects in draw order; addPass inserts them, detachPass removes them, and
     * prepare, renderAll and releaseAll walk them by index.
     */
    Vector passes = new Vector();
    int width;
    int height;
    CacheBase blendMode;
    /**
     * Largest getFirstIndex among added passes; prepare maps 0, 1 or 2 to a blend mode and throws
     * on any other value.
     */
    int maxCount = 0;
    RenderTarget3 geometry;
    ModelGroup quadMesh;
    Viewport stateBlock;
    DrawOptions frameBuffers;
    /**
     * Set by configure and cleared by flushIfDirty, so each configure leads to at most one
     * renderAll.
     */
    boolean dirty;

    Context2 context;

    /**
     * sourceSetC pairs with targetA, sourceSet with targetB and sourceSetB with targetC; renderAll
     * swaps the first two pairs together, so each reader keeps its own target.
     */
    IndexedLookup sourceSet;
    IndexedLookup sourceSetB;
    IndexedLookup sourceSetC;
    Callback targetA;
    Callback targetB;
    Callback targetC;


    /**
     * Binds the stream and declaration built by initGeometry and issues one draw of a single
     * primitive from offset zero.
     */
    final void bindBuffers() {
        context.setVertexStream(0, geometry);
        context.setVertexDeclaration(quadMesh);
        context.drawPrimitive(PhaseKind.STATE_FIVE, 0, 1);
    }

    final void initGeometry() {
        // The stream is built once and kept across later prepare calls, since releaseAll does not
        // touch it.
        if (geometry == null) {
            geometry = context.createVertexStream(false);
            // 12 matches the three 4-byte floats written below.
            geometry.isReady(12, 4);
            ByteBuffer buffer = context.scratch;
            buffer.clear();
            buffer.putFloat(0.0F);
            buffer.putFloat(1.0F);
            buffer.putFloat(2.0F);
            // Uploads from offset 0 as many bytes as the scratch buffer's position, which is 12
            // after clear and three putFloat calls.
            geometry.offer(0, buffer.position(), context.scratchAddress);
            quadMesh = context.createVertexDeclaration(new Element[] {new Element(Category.FOURTH)});
        }
    }

    final void prepare() {
        initGeometry();
        // For example, passes whose first indices are 0 and 2 leave maxCount at 2, which selects
        // BlendState.standardType.
        switch (maxCount) {
            case 1: blendMode = BlendState.DEFAULT; break;
            case 2: blendMode = BlendState.standardType; break;
            case 0: blendMode = BlendState.unsignedByte; break;
            default: throw new RuntimeException();
        }
        stateBlock = context.createRenderState();
        // All three readers share the format, blend mode, width and height, so a size change has
        // to rebuild them through configure.
        sourceSetC = context.createRenderTargetReader(Constants.targetFormat, blendMode, width, height);
        targetA = sourceSetC.findByIndex(0);
        sourceSet = context.createRenderTargetReader(Constants.targetFormat, blendMode, width, height);
        targetB = sourceSet.findByIndex(0);
        sourceSetB = context.createRenderTargetReader(Constants.targetFormat, blendMode, width, height);
        targetC = sourceSetB.findByIndex(0);
        frameBuffers = context.createBuffer(width, height);

        int size = countPassList(passes);
        for (int i = 0; i < size; i++) {
            ((BasePass)getPassByIndex(passes, i)).setSize(width, height);
        }
    }

    final void renderAll() {
        // Passes run with depth mode 0, blending 1 and no depth attachment; after the loop the two
        // modes are set to 1 and 0.
        context.resetDeviceState();
        context.setDepthMode(0);
        context.setBlending(1);
        context.resetTransform();
        stateBlock.setDepthAttachment(null);
        context.setTranslation(0, 0);

        int size = countPasses(passes);
        // sourceSetB is the reader for targetC, which configure bound, and it is reset once before
        // any pass reads it.
        sourceSetB.reset();
        for (int i = 0; i < size; i++) {
            BasePass pass = (BasePass)getPass(passes, i);
            // getSecondIndex gives how many times this pass draws, and each iteration reads the
            // previous draw's output.
            int iterations = pass.getSecondIndex();
            boolean last = i == size - 1;
            for (int j = 0; j < iterations; j++) {
                // The very last iteration of the last pass goes straight to the viewport
                if (!last || j != iterations - 1) {
                    stateBlock.setColorAttachment(0, targetB);
                } else {
                    context.popFramebuffer(stateBlock, (byte) -89);
                }
                // Only the first draw of the whole chain reads sourceSetB; every later draw reads
                // sourceSetC, which after the swap below owns the latest output.
                IndexedLookup src = i == 0 && j == 0 ? sourceSetB : sourceSetC;
                // Every draw also receives sourceSetB, so later iterations can still read the
                // configured image.
                pass.draw(j, stateBlock, src, frameBuffers, sourceSetB);
                bindBuffers();
                pass.setMode(j);
                // Swapping readers and targets as pairs gives the ping-pong: draw 1 writes
                // targetB, then sourceSetC becomes that target's reader and targetB becomes the
                // old targetA, so draw 2 reads draw 1's output and writes the other target.
                IndexedLookup set = sourceSetC;
                sourceSetC = sourceSet;
                sourceSet = set;
                Callback target = targetA;
                targetA = targetB;
                targetB = target;
            }
        }
        context.setDepthMode(1);
        context.setBlending(0);
    }

    /**
     * Each static helper below forwards to a single Vector or ByteBuffer call;
     * Vector.removeElement removes only the first match and returns false when the element is
     * absent.
     */
    static boolean removeElement(Vector vector, Object object) {
        return vector.removeElement(object);
    }

    final void detachPass(BasePass pass) {
        pass.flush();
        pass.enabled = false;
        removeElement(passes, pass);
    }

    final void releaseAll() {
        // Relies on prepare having run, since every target, reader and buffer is used without a
        // null check.
        stateBlock.release();
        targetA.invoke();
        targetB.invoke();
        targetC.invoke();
        sourceSetC.release();
        sourceSet.release();
        sourceSetB.release();
        frameBuffers.invoke();
        // Passes are flushed but stay in the list, so a following prepare sizes them again.
        int size = countAll(passes);
        for (int i = 0; i < size; i++) {
            BasePass passObj = (BasePass)getPassEntry(passes, i);
            passObj.flush();
        }
    }

    final boolean configure(int indexA, int indexB, int width, int height) {
        // With no passes, false is returned and dirty is not set, so flushIfDirty will not render.
        if (isEmptyVector(passes)) return false;
        // Targets are rebuilt when the width changes, or when the height changes on a GL context
        if (this.width != width || (this.height != height && context instanceof GlContext)) {
            this.width = width;
            this.height = height;
            // The old resources are released before prepare replaces them with ones of the new
            // size.
            releaseAll();
            prepare();
        }
        stateBlock.setColorAttachment(0, targetC);
        if (frameBuffers != null) stateBlock.setDepthAttachment(frameBuffers);
        // The block pushed here is what renderAll pops before the final draw.
        context.pushFramebuffer(stateBlock, true);
        context.clearBuffers(3, -16777216);
        context.setColorMask(15);
        context.setDepthMask(0);
        // An incomplete attachment set throws before dirty is set, so no render runs through it.
        if (!stateBlock.isComplete()) throw new RuntimeException("");
        dirty = true;
        return true;
    }

    private final boolean addPass(int index, BasePass pass) {
        boolean added = true;
        // A pass with no changes that is also not ready is detached instead of inserted; the
        // return value is true in both branches.
        if (!pass.hasChanges() && !pass.checkReady()) {
            detachPass(pass);
        } else {
            insertElement(passes, pass, index);
            pass.setSize(width, height);
            int firstIndex = pass.getFirstIndex();
            // Raising maxCount here does not rebuild targets; the new blend mode applies only at
            // the next prepare.
            if (firstIndex > maxCount) maxCount = firstIndex;
            pass.enabled = true;
        }
        return added;
    }

    final boolean appendPass(BasePass pass) {
        return addPass(sizeOf(passes), pass);
    }

    final void flushIfDirty() {
        if (dirty) {
            renderAll();
        }
        dirty = false;
    }

    RenderQueue(Context2 context, int width, int height) {
        this.context = context;
        // Matches the blend mode prepare picks when maxCount is 0.
        blendMode = BlendState.unsignedByte;
        this.width = width;
        this.height = height;
    }

    static Object elementAt(Vector vector, int index) {
        return vector.elementAt(index);
    }

    static int size(Vector vector) {
        return vector.size();
    }

    static Object getPass(Vector vector, int index) {
        return vector.elementAt(index);
    }

    static int countPasses(Vector vector) {
        return vector.size();
    }

    static void insertElement(Vector vector, Object object, int index) {
        vector.insertElementAt(object, index);
    }

    static int sizeOf(Vector vector) {
        return vector.size();
    }

    static ByteBuffer putCoordTwo(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putCoordZero(ByteBuffer  buffer, float  value) {
        return buffer.putFloat(value);
    }

    static Object getPassEntry(Vector vector,int index) {
        return vector.elementAt(index);
    }

    static int countAll(Vector vector) {
        return vector.size();
    }

    static boolean isEmptyVector(Vector vector) {
        return vector.isEmpty();
    }

    static ByteBuffer putCoordOne(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static Object getPassByIndex(Vector vector,int index) {
        return vector.elementAt(index);
    }

    static int countPassList(Vector vector) {
        return vector.size();
    }
}
