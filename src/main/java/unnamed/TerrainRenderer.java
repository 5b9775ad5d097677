/*
 * Drives a rendering context through BaseHandler callbacks. Each draw or flush first sets colour
 * stage 1 to a mode for that call. applyDefaults then resets stage 0, blending and the texture
 * matrix before the context draws or refreshes.
 */
package unnamed;

final class TerrainRenderer extends BaseHandler {
   @Override
   final void setIndex(int count) {
      this.owner.setColorStageFlags(1, Mode.modeThree, false, false);
      this.owner.setColorStage(1, Mode.modeThree, false);
      this.applyDefaults();
      // Both ranges scale with count; a count of 3 passes 12 and 6.
      this.owner.drawIndexed(PhaseKind.STATE_FIVE, 0, count * 4, 0, count * 2);
   }

   @Override
   final void setBuffer(ByteBuffer2 data) {
      this.owner.setMatrices(data, this.owner.viewMatrix, this.owner.projectionMatrix);
   }

   /**
    * Sets stage 0 to modeZero with MODULATE blending and loads the texture matrix from
    * this.buffer, leaving stage 0 selected for the caller's next context call.
    */
   private final void applyDefaults() {
      this.owner.selectStage(0);
      this.owner.bindListener(this.reader);
      this.owner.setColorStageFlags(0, Mode.modeZero, false, false);
      this.owner.setColorStage(0, Mode.modeZero, false);
      Context2 context = this.owner;
      BlendFactor sourceFactor = BlendFactor.MODULATE;
      BlendFactor destFactor = BlendFactor.MODULATE;
      context.setBlendFunc(sourceFactor, destFactor);
      this.owner.getTextureMatrix().copyFrom(this.buffer);
      this.owner.setLevel(Level.levelOne);
   }

   @Override
   final void flush() {
      this.owner.setFogEnabled(this.index);
      this.owner.setColorStageFlags(1, Mode.modeTwo, false, false);
      this.owner.setColorStage(1, Mode.modeTwo, false);
      this.applyDefaults();
      this.owner.refresh();
   }

   TerrainRenderer(Context2 context) {
      super(context);
   }
}
