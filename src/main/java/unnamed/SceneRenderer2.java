package unnamed;

final class SceneRenderer2 extends SlotBase {


    @Override
    final void reset() {
        bindState();
    }

    private final void bindState() {
        this.owner.resetState();
        this.owner.setTextureSource(this.listA);
        this.owner.setTextureModes(ByteBuffer2.DEFAULT, ByteBuffer2.DEFAULT, this.listA);
        this.owner.setTextureUnit(0);
        this.owner.bindTexture(secondaryQueue);
        this.owner.setColorCombine(0, Mode.modeZero);
        this.owner.setAlphaCombine(0, Mode.modeZero);
        this.owner.setColorCombine(1, Mode.modeTwo);
        this.owner.setAlphaCombine(1, Mode.modeTwo);
        this.owner.getTextureMatrix().set(listC);
        this.owner.setLevel(Level.levelOne);
        this.owner.bindVertexBuffer(0, sink);
        this.owner.setVertexFormat(source);
        this.owner.drawPrimitives(PhaseKind.STATE_THREE, index, 2);
    }

    @Override
    final void update(int blending, int fog) {
        this.owner.setBlending(blending);
        this.owner.setFogEnabled(fog);
    }

    @Override
    final void flush() {
        this.owner.setTextureUnit(1);
        this.owner.bindTexture(primaryQueue);
        this.owner.getTextureMatrix().set(listD);
        this.owner.setLevel(Level.levelOne);
        this.owner.setBlendFunc(BlendFactor.defaultSource, BlendFactor.defaultDestination);
        this.owner.setColorCombine(0, Mode.modeOne);
        this.bindState();
        this.owner.setTextureUnit(1);
        this.owner.disableTexture();
    }

    SceneRenderer2(Context2 context) {
        super(context);
    }
}
