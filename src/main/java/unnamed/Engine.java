/*
 * Java side of a native renderer: it holds a native handle and forwards drawing, transform and
 * copy calls to native methods, turning Record and Unit arguments into the handles of
 * NativeModelRenderer and VertexBatch. Matrix arguments are first copied into the shared
 * workBuffer, whose values array is what the native call receives. It also keeps seven reusable
 * pairs of NativeModelRenderer slots, which obtainSlot hands out.
 */
package unnamed;

final class Engine implements Drawable {

    /**
     * Scratch used by evaluate, transform and transformWithOffset; each fills it right before its
     * native call, so two such calls on one Engine must not overlap.
     */
    ByteBuffer2 workBuffer;

    long nativeid;

    private World context;

    Runnable thread;

    /**
     * Seven fixed pairs, filled in the constructor and reused by obtainSlot for flag values 1 to
     * 7.
     */
    private NativeModelRenderer slotsPrimary[] = new NativeModelRenderer[7];
    private NativeModelRenderer slotsSecondary[] = new NativeModelRenderer[7];

    private final native boolean ya(long nativeid, long r2id, int screenWidth, int screenHeight, float [] projViewMatrix, boolean clipTest);
    /**
     * The result comes straight from the native ya call; r2 must be a NativeModelRenderer or the
     * cast throws.
     */
    final boolean evaluate(Record r2, int screenWidth, int screenHeight, Matrix4 projViewMatrix, boolean clipTest) {
        workBuffer.set(projViewMatrix);
        return ya(nativeid, ((NativeModelRenderer) r2).nativeid, screenWidth, screenHeight, workBuffer.values, clipTest);
    }

    private final native void b(long nativeid, Canvas c, int [] keys, int [] stackifier, int [] models, short [] primRuns, int numRuns);
    final void process(Canvas c, int [] keys, int [] stackifier, int [] models, short [] primRuns, int numRuns) {
        b(nativeid, c, keys, stackifier, models, primRuns, numRuns);
    }

    private final native void JA(long id);
    private final void release() {
        JA(nativeid);
    }

    private final native void P(long nativeid, long xid, long yid, int layerSrc, int layerDest, int layerCount, boolean invertNormals);
    final void blendLayers(Record x, Record y, int layerSrc, int layerDest, int layerCount, boolean invertNormals) {
        P(nativeid, ((NativeModelRenderer) x).nativeid, ((NativeModelRenderer) y).nativeid, layerSrc, layerDest, layerCount, invertNormals);
    }

    private final native void v(long nativeid, long outid, int x, int y);
    final void copyRegion(Unit out, int x, int y) {
        v(nativeid, ((VertexBatch) out).nativeid, x, y);
    }

    private final native void i(long nativeid, long outid, int x, int y, int width, int height, int dx, int dy, int mode, boolean [][] bitmasks);
    final void copyMasked(Unit out, int x, int y, int width, int height, int dx, int dy, int mode, boolean [][] bitmasks) {
        i(nativeid, ((VertexBatch) out).nativeid, x, y, width, height, dx, dy, mode, bitmasks);
    }

    private final native void K(long nativeid, Canvas canvas, int width, int height, int srcx, int srcy, int dstx, int dsty, int mode);
    final void drawQuad(Canvas canvas, int width, int height, int srcx, int srcy, int dstx, int dsty, int mode) {
        K(nativeid, canvas, width, height, srcx, srcy, dstx, dsty, mode);
    }

    private final native void J(long nativeid, long vfid, int [] vfkeys, float [] worldTransform);
    final void transform(Record f, int [] models, Matrix4 worldTransform) {
        workBuffer.set(worldTransform);
        J(nativeid, ((NativeModelRenderer) f).nativeid, models, workBuffer.values);
    }

    private final native void wa(long nativeid, long vfid, float [] offsets, int [] models, int numModels);
    final void transformWithOffset(Record f, Matrix4 offsets, int [] models, int numModels) {
        workBuffer.set(offsets);
        wa(nativeid, ((NativeModelRenderer) f).nativeid, workBuffer.values, models, numModels);
    }

    private final native void ha(long nativeid, Canvas context, int initialWidth, int initialHeight);

    @Override
    public final void ma(boolean state) {
        R(nativeid, state);
    }

    private final native void R(long nativeid, boolean state);

    /**
     * A handle that is still nonzero at collection is queued with NativeHandles rather than
     * handled here.
     */
    @Override
    protected final void finalize() {
        if (nativeid != 0) {
            NativeHandles.queueRelease(this, (byte) 106);
        }
    }

    Engine(World context, int initialWidth, int initialHeight) {
        this.context = context;
        for (int i = 0; i < 7; i++) {
            slotsPrimary[i] = new NativeModelRenderer(this.context);
            slotsSecondary[i] = new NativeModelRenderer(this.context);
        }
        workBuffer = new ByteBuffer2();
        ha(nativeid, context, initialWidth, initialHeight);
    }

    /**
     * Stores the calling thread in the thread field before passing the handle to JA through
     * release.
     */
    final void bindToCurrentThread() {
        thread = Thread.currentThread();
        release();
    }

    /**
     * flags 1 to 7 pick shared pair index flags-1 (3 gives index 2); 0 and values above 7,
     * including negative bytes read as 128 to 255, get one new renderer used as both primary and
     * secondary. A shared result is the same object on every call with that flag, so a later call
     * overwrites what an earlier caller holds.
     */
    final Record obtainSlot(NativeModelRenderer template, byte flags, int lod, boolean trans) {
        NativeModelRenderer primary = null;
        NativeModelRenderer secondary = null;
        final boolean shared;
        final int index = (flags & 0xff) - 1;
        if (index >= 0 && index < 7) {
            shared = true;
            primary = slotsPrimary[index];
            secondary = slotsSecondary[index];
        } else {
            shared = false;
            secondary = primary = new NativeModelRenderer(context); // allocate unshared slot
        }

        // data and state are copied from the template after BA, so they replace whatever BA left
        // on primary.
        template.BA(primary, secondary, lod, shared, trans);
        primary.data = template.data;
        primary.state = template.state;

        return primary;
    }
}
