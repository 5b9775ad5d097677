/*
 * Configures and issues a draw for a render pass object that is read through several casts.
 * bindDefaultState and prepareState each select one of the pass's two effects and fetch the slot
 * table at the index given by the render context's next(). Each then calls applyDrawState, which
 * applies the effect, binds textures, matrices, color and tint into those slots, and draws.
 * prepareState also binds a texture and a second rotation before that. setColorMode only fills the
 * color and tint vectors that applyDrawState later uploads.
 */
package unnamed;

final class RenderStateHelper2
{
    /**
     * Reads slots 1, 0, 3, 5 and 6 of the slot table, so the table must already be set for the
     * current effect. After binding the vertex stream and declaration, it draws through
     * drawPrimitive with slotBase.index and 2.
     */
    private static final void applyDrawState(CacheBase pass) {
        ((Selector) ((Cursor2) pass).renderContext).apply();
        ((Selector) ((Cursor2) pass).renderContext).getEffect().setTexture(((int[]) ((Registry3) pass).slotTable)[1], 0, ((SlotBase) ((Holder) pass).slotBase).secondaryQueue);
        ((SlotBase) ((Holder) pass).slotBase).owner.setTextureSource(((SlotBase) ((Holder) pass).slotBase).listA);
        ((Selector) ((Cursor2) pass).renderContext).getEffect().setMatrix(((int[]) ((Registry3) pass).slotTable)[0], ((SlotBase) ((Holder) pass).slotBase).listA);
        ((Selector) ((Cursor2) pass).renderContext).getEffect().setRotation(((int[]) ((Registry3) pass).slotTable)[3], ((SlotBase) ((Holder) pass).slotBase).listC);
        // Slot 5 takes the color vector and slot 6 the tint, both as filled by setColorMode.
        Selector renderContext = (Selector) ((Cursor2) pass).renderContext;
        int colorSlot = ((int[]) ((Registry3) pass).slotTable)[5];
        renderContext.getEffect().set(colorSlot, ((Matrix) ((Entity) pass).color).x, ((Matrix) ((Entity) pass).color).y, ((Matrix) ((Entity) pass).color).z, ((Matrix) ((Entity) pass).color).w);
        int tintSlot = ((int[]) ((Registry3) pass).slotTable)[6];
        renderContext.getEffect().set(tintSlot, ((Matrix) ((ArrayHolder) pass).tint).x, ((Matrix) ((ArrayHolder) pass).tint).y, ((Matrix) ((ArrayHolder) pass).tint).z, ((Matrix) ((ArrayHolder) pass).tint).w);
        ((SlotBase) ((Holder) pass).slotBase).owner.setVertexStream(0, ((SlotBase) ((Holder) pass).slotBase).sink);
        if (pass != null && pass.flags == -81) {
            applyDrawState(null);
        }
        ((SlotBase) ((Holder) pass).slotBase).owner.setVertexDeclaration(((SlotBase) ((Holder) pass).slotBase).source);
        ((SlotBase) ((Holder) pass).slotBase).owner.drawPrimitive(PhaseKind.STATE_THREE, ((SlotBase) ((Holder) pass).slotBase).index, 2);
    }

    /**
     * Selects effects[0]; the slot table is read only after the effect is set, and then the shared
     * state is applied.
     */
    static final void bindDefaultState(CacheBase pass) {
        ((Selector) ((Cursor2) pass).renderContext).setEffect(((Effect[]) ((ShaderTable) pass).effects)[0]);
        ((Registry3) pass).slotTable = ((Object[]) ((EntityHolder) pass).entries)[((Selector) ((Cursor2) pass).renderContext).next()];
        applyDrawState(pass);
    }

    /**
     * Selects effects[1] and, before the shared state, binds the primary queue texture at slot 2
     * to unit 1 and the rotation at slot 4.
     */
    static final void prepareState(CacheBase pass) {
        ((Selector) ((Cursor2) pass).renderContext).setEffect(((Effect[]) ((ShaderTable) pass).effects)[1]);
        ((Registry3) pass).slotTable = ((Object[]) ((EntityHolder) pass).entries)[((Selector) ((Cursor2) pass).renderContext).next()];
        ((Selector) ((Cursor2) pass).renderContext).getEffect().setTexture(((int[]) ((Registry3) pass).slotTable)[2], 1, ((SlotBase) ((Holder) pass).slotBase).primaryQueue);
        ((Selector) ((Cursor2) pass).renderContext).getEffect().setRotation(((int[]) ((Registry3) pass).slotTable)[4], ((SlotBase) ((Holder) pass).slotBase).listD);
        applyDrawState(pass);
    }

    /**
     * The values reach the effect only when a later bind call runs applyDrawState.
     */
    static final void setColorMode(CacheBase pass, int mode, int argb) {
        // Modes 0 and 2 behave the same, and any mode outside 0 to 4 leaves both values unchanged.
        // Mode 3 splits argb: its top byte over white goes to color and its low 24 bits to tint, so
        // 0x80FF0000 gives color 0x80FFFFFF and tint 0x00FF0000. Mode 4 uses white color and the
        // negated argb as tint.
        if (mode == 1) {
            ((Matrix) ((Entity) pass).color).setFromColor(-1);
            ((Matrix) ((ArrayHolder) pass).tint).setFromColor(0);
        } else if (mode == 0) {
            ((Matrix) ((Entity) pass).color).setFromColor(argb);
            ((Matrix) ((ArrayHolder) pass).tint).setFromColor(0);
        } else if (mode == 3) {
            ((Matrix) ((Entity) pass).color).setFromColor(0xffffff | (argb & -16777216));
            ((Matrix) ((ArrayHolder) pass).tint).setFromColor(argb & 0xffffff);
        } else if (mode == 2) {
            ((Matrix) ((Entity) pass).color).setFromColor(argb);
            ((Matrix) ((ArrayHolder) pass).tint).setFromColor(0);
        } else if (mode == 4) {
            ((Matrix) ((Entity) pass).color).setFromColor(-1);
            ((Matrix) ((ArrayHolder) pass).tint).setFromColor(argb);
            ((Matrix) ((ArrayHolder) pass).tint).negate();
        }
    }
}
