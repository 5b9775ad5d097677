/*
 * Draws through the owning context using two color stages, one vertex stream and a texture matrix
 * copied from listC. reset performs that draw on its own. flush first selects stage 1 with
 * primaryQueue, listD's matrix and the default blend function, then repeats the draw and unbinds
 * stage 1's texture. update only forwards the blending and fog settings.
 */
package unnamed;

final class SceneRenderer2 extends SlotBase {


    @Override
    final void reset() {
        bindState();
    }

    private final void bindState() {
        this.owner.beginDraw();
        this.owner.setTextureSource(this.listA);
        this.owner.setMatrices(ByteBuffer2.DEFAULT, ByteBuffer2.DEFAULT, this.listA);
        this.owner.selectStage(0);
        this.owner.bindListener(secondaryQueue);
        this.owner.setColorStageFlags(0, Mode.modeZero, false, false);
        this.owner.setColorStage(0, Mode.modeZero, false);
        this.owner.setColorStageFlags(1, Mode.modeTwo, false, false);
        this.owner.setColorStage(1, Mode.modeTwo, false);
        this.owner.getTextureMatrix().copyFrom(listC);
        this.owner.setLevel(Level.levelOne);
        this.owner.setVertexStream(0, sink);
        this.owner.setVertexDeclaration(source);
        // Draws two primitives of kind STATE_THREE starting at index, from the sink stream laid
        // out by source.
        this.owner.drawPrimitive(PhaseKind.STATE_THREE, index, 2);
    }

    @Override
    final void update(int blending, int fog) {
        this.owner.setBlending(blending);
        this.owner.setFogEnabled(fog);
    }

    @Override
    final void flush() {
        this.owner.selectStage(1);
        this.owner.bindListener(primaryQueue);
        this.owner.getTextureMatrix().copyFrom(listD);
        this.owner.setLevel(Level.levelOne);
        this.owner.setBlendFunc(BlendFactor.defaultSource, BlendFactor.defaultDestination);
        this.owner.setColorStageFlags(0, Mode.modeOne, false, false);
        this.bindState();
        this.owner.selectStage(1);
        this.owner.unbindTexture();
    }

    SceneRenderer2(Context2 context) {
        super(context);
    }
}
