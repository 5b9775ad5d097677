package unnamed;

final class TerrainRenderer extends BaseHandler {
   @Override
   final void setIndex(int count) {
      this.owner.setCombineRgb(1, Mode.modeThree);
      this.owner.setCombineAlpha(1, Mode.modeThree);
      this.applyDefaults();
      this.owner.drawPrimitives(PhaseKind.STATE_FIVE, 0, count * 4, 0, count * 2);
   }

   @Override
   final void setBuffer(ByteBuffer2 data) {
      this.owner.bindStream(data, this.owner.primaryStream, this.owner.secondaryStream);
   }

   private final void applyDefaults() {
      this.owner.setActiveTexture(0);
      this.owner.bindTexture(this.reader);
      this.owner.setCombineRgb(0, Mode.modeZero);
      this.owner.setCombineAlpha(0, Mode.modeZero);
      Context2 context = this.owner;
      BlendFactor sourceFactor = BlendFactor.standard;
      BlendFactor destFactor = BlendFactor.standard;
      context.setBlend(sourceFactor, destFactor);
      this.owner.getTextureMatrix().load(this.buffer);
      this.owner.setLevel(Level.levelOne);
   }

   @Override
   final void flush() {
      this.owner.setIndices(this.index);
      this.owner.setCombineRgb(1, Mode.modeTwo);
      this.owner.setCombineAlpha(1, Mode.modeTwo);
      this.applyDefaults();
      this.owner.restore();
   }

   TerrainRenderer(Context2 context) {
      super(context);
   }
}
