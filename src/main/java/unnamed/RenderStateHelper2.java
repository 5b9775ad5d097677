package unnamed;

final class RenderStateHelper2
{
    /**
     * Shared tail of bindDefaultState and prepareState. It expects slotTable to be already chosen
     * for the current program, and binds indices 0, 1, 3, 5 and 6 of it.
     */
    private static final void applyDrawState(CacheBase cacheBase) {
        ((Selector) ((Cursor2) cacheBase).renderContext).apply();
        ((Selector) ((Cursor2) cacheBase).renderContext).getEffect().setTexture(((int[]) ((Registry3) cacheBase).slotTable)[1], 0, ((SlotBase) ((Holder) cacheBase).slotBase).secondaryQueue);
        ((SlotBase) ((Holder) cacheBase).slotBase).owner.setTextureSource(((SlotBase) ((Holder) cacheBase).slotBase).listA);
        ((Selector) ((Cursor2) cacheBase).renderContext).getEffect().setMatrix(((int[]) ((Registry3) cacheBase).slotTable)[0], ((SlotBase) ((Holder) cacheBase).slotBase).listA);
        ((Selector) ((Cursor2) cacheBase).renderContext).getEffect().setRotation(((int[]) ((Registry3) cacheBase).slotTable)[3], ((SlotBase) ((Holder) cacheBase).slotBase).listC);
        Selector renderContext = (Selector) ((Cursor2) cacheBase).renderContext;
        // Slot 5 takes the four components of color and slot 6 those of tint, both as set by
        // setColorMode.
        int i = ((int[]) ((Registry3) cacheBase).slotTable)[5];
        Selector renderContext2 = renderContext;
        renderContext2.getEffect().set(i, ((Matrix) ((Entity) cacheBase).color).x, ((Matrix) ((Entity) cacheBase).color).y, ((Matrix) ((Entity) cacheBase).color).z, ((Matrix) ((Entity) cacheBase).color).w);
        Selector renderContext3 = (Selector) ((Cursor2) cacheBase).renderContext;
        int i2 = ((int[]) ((Registry3) cacheBase).slotTable)[6];
        Selector renderContext4 = renderContext3;
        renderContext4.getEffect().set(i2, ((Matrix) ((ArrayHolder) cacheBase).tint).x, ((Matrix) ((ArrayHolder) cacheBase).tint).y, ((Matrix) ((ArrayHolder) cacheBase).tint).z, ((Matrix) ((ArrayHolder) cacheBase).tint).w);
        ((SlotBase) ((Holder) cacheBase).slotBase).owner.setVertexStream(0, ((SlotBase) ((Holder) cacheBase).slotBase).sink);
        if (cacheBase != null && cacheBase.flags == -81) {
            applyDrawState(null);
        }
        ((SlotBase) ((Holder) cacheBase).slotBase).owner.setVertexDeclaration(((SlotBase) ((Holder) cacheBase).slotBase).source);
        ((SlotBase) ((Holder) cacheBase).slotBase).owner.drawPrimitive(PhaseKind.STATE_THREE, ((SlotBase) ((Holder) cacheBase).slotBase).index, 2);
    }

    /**
     * Selects effect 0 first, then picks slotTable by currentIndex, so the table is looked up
     * after the program switch.
     */
    static final void bindDefaultState(CacheBase cacheBase) {
        ((Selector) ((Cursor2) cacheBase).renderContext).setEffect(((Effect[]) ((ShaderTable) cacheBase).effects)[0]);
        ((Registry3) cacheBase).slotTable = ((Object[]) ((EntityHolder) cacheBase).entries)[((Selector) ((Cursor2) cacheBase).renderContext).next()];
        applyDrawState(cacheBase);
    }

    /**
     * Same as bindDefaultState but with effect 1, plus slots 2 and 4, which are bound before the
     * shared state.
     */
    static final void prepareState(CacheBase cacheBase) {
        ((Selector) ((Cursor2) cacheBase).renderContext).setEffect(((Effect[]) ((ShaderTable) cacheBase).effects)[1]);
        ((Registry3) cacheBase).slotTable = ((Object[]) ((EntityHolder) cacheBase).entries)[((Selector) ((Cursor2) cacheBase).renderContext).next()];
        ((Selector) ((Cursor2) cacheBase).renderContext).getEffect().setTexture(((int[]) ((Registry3) cacheBase).slotTable)[2], 1, ((SlotBase) ((Holder) cacheBase).slotBase).primaryQueue);
        ((Selector) ((Cursor2) cacheBase).renderContext).getEffect().setRotation(((int[]) ((Registry3) cacheBase).slotTable)[4], ((SlotBase) ((Holder) cacheBase).slotBase).listD);
        applyDrawState(cacheBase);
    }

    static final void setColorMode(CacheBase cacheBase, int i, int i2) {
        // Modes 0 and 2 behave the same, and any mode outside 0 to 4 leaves both values unchanged.
        // Mode 3 splits i2: its top byte over white goes to color and its low 24 bits to tint, so
        // 0x80FF0000 gives color 0x80FFFFFF and tint 0x00FF0000. Mode 4 uses white color and the
        // negated i2 as tint.
        if (i == 1) {
            ((Matrix) ((Entity) cacheBase).color).setFromColor(-1);
            ((Matrix) ((ArrayHolder) cacheBase).tint).setFromColor(0);
        } else if (i == 0) {
            ((Matrix) ((Entity) cacheBase).color).setFromColor(i2);
            ((Matrix) ((ArrayHolder) cacheBase).tint).setFromColor(0);
        } else if (i == 3) {
            ((Matrix) ((Entity) cacheBase).color).setFromColor(0xffffff | (i2 & -16777216));
            ((Matrix) ((ArrayHolder) cacheBase).tint).setFromColor(i2 & 0xffffff);
        } else if (i == 2) {
            ((Matrix) ((Entity) cacheBase).color).setFromColor(i2);
            ((Matrix) ((ArrayHolder) cacheBase).tint).setFromColor(0);
        } else if (i == 4) {
            ((Matrix) ((Entity) cacheBase).color).setFromColor(-1);
            ((Matrix) ((ArrayHolder) cacheBase).tint).setFromColor(i2);
            ((Matrix) ((ArrayHolder) cacheBase).tint).negate();
        }
    }
}
