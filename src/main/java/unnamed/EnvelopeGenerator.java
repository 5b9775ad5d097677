/*
 * Turns a series of per-octave values into 8-bit samples using 12-bit fixed point, where 4096
 * stands for 1.0. Octave 0 restarts the sum, each later octave adds a term weighted by a shrinking
 * decay factor, and reset clamps the sum into one stored byte and advances the write index, which
 * prepare sets back to 0.
 */
package unnamed;

class EnvelopeGenerator extends OctaveNoise {
   private int accumulator;
   private int stepIndex;
   private int level;
   private int peakLevel;
   private int gain;
   private int attackRate;
   private int decayRate;
   private int releaseRate;
   private byte[] sampleBuffer;

   EnvelopeGenerator(int first, int second, int third, int fourth, int fifth, float exponent, float peak, float attack) {
      super(first, second, third, fourth, fifth);

      try {
         this.attackRate = (int)(attack * 4096.0F);
         this.peakLevel = (int)(peak * 4096.0F);
         // Both equal 2^exponent in fixed point, e.g. exponent -1 gives 0.5 * 4096 = 2048;
         // decayRate is used up per octave and restored from releaseRate on reset.
         this.decayRate = this.releaseRate = (int)(Math.pow(0.5D, (double)(-exponent)) * 4096.0D);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   final void writeSample(int octave, int value) {
      if(octave != 0) {
         // The gain uses the level left by the previous octave, before level is recomputed below.
         this.gain = this.level * this.attackRate >> 12;
         if(this.gain < 0) {
            this.gain = 0;
         } else if(this.gain > 4096) {
            this.gain = 4096;
         }

         this.level = this.peakLevel - (value < 0?-value:value);
         this.level = this.level * this.level >> 12;
         this.level = this.level * this.gain >> 12;
         this.accumulator += this.level * this.decayRate >> 12;
         // The weights fall geometrically: with releaseRate 2048 the later octaves are weighted
         // 2048, then 1024, then 512.
         this.decayRate = this.decayRate * this.releaseRate >> 12;
      } else {
         this.level = this.peakLevel - (value < 0?-value:value);
         this.level = this.level * this.level >> 12;
         this.gain = 4096;
         this.accumulator = this.level;
      }

   }

   @Override
   final void prepare() {
      this.stepIndex = 0;
      this.accumulator = 0;
   }

   @Override
   final void reset() {
      this.decayRate = this.releaseRate;
      // E.g. 4096 >> 4 = 256 clamps to 255; when cast, values above 127 wrap to negative bytes, so
      // 200 is stored as -56.
      this.accumulator >>= 4;
      if(this.accumulator < 0) {
         this.accumulator = 0;
      } else if(this.accumulator > 255) {
         this.accumulator = 255;
      }

      this.storeSample(this.stepIndex++, (byte)this.accumulator);
      this.accumulator = 0;
   }

   void storeSample(int index, byte sample) {
      this.sampleBuffer[index] = sample;
   }
}
