/*
 * Describes a sound as up to ten SoundGenerator samples, each with its own startOffset, plus an
 * optional loop, all in milliseconds. It is decoded from a WidgetLayout, directly or via load.
 * trimSilence can shift it towards zero, and toClip mixes the samples into signed 8-bit data at
 * 22050 per second and converts the loop to sample positions.
 */
package unnamed;

final class SoundClip
{
   int loopStart;
   int loopEnd;
   SoundGenerator[] samples = new SoundGenerator[10];

   SoundClip(WidgetLayout buffer) {
      for(int i = 0; i < 10; ++i) {
         // Each slot begins with a flag, and a zero flag leaves that slot null. The loop bounds
         // are read only after all ten slots.
         if(buffer.readFlag(-922414264) != 0) {
            buffer.position -= -325114581;
            this.samples[i] = new SoundGenerator();
            this.samples[i].decode(buffer);
         }
      }

      this.loopStart = buffer.readInt(-957401312);
      this.loopEnd = buffer.readInt(-957401312);
   }

   // Shifts all samples and the loop so that the earliest one starts at zero; returns the shift in 20 ms steps.
   final int trimSilence() {
      // 9999999 means no sample and no loop were found. The division truncates: offsets 45 and 130
      // give 2 and 6, so the shift is 40 and the offsets become 5 and 90.
      int steps = 9999999;

      for(int i = 0; i < 10; ++i) {
         if(this.samples[i] != null && this.samples[i].startOffset / 20 < steps) {
            steps = this.samples[i].startOffset / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < steps) {
         steps = this.loopStart / 20;
      }

      if(steps != 9999999 && steps != 0) {
         for(int i = 0; i < 10; ++i) {
            if(this.samples[i] != null) {
               this.samples[i].startOffset -= steps * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= steps * 20;
            this.loopEnd -= steps * 20;
         }

         return steps;
      } else {
         return 0;
      }
   }

   static final SoundClip load(CacheBase archive, int groupId, int fileId) {
      byte[] data = ResourceLoader.loadFile(fileId, archive, groupId, (byte)-124);
      return data == null?null:new SoundClip(new WidgetLayout(data));
   }

   final Resampler toClip() {
      byte[] mixed = this.mixSamples();
      // loopStart 500 becomes 22050 × 500 / 1000 = 11025.
      return new Resampler(22050, mixed, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   final byte[] mixSamples() {
      int totalLength = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.samples[i] != null && this.samples[i].duration + this.samples[i].startOffset > totalLength) {
            totalLength = this.samples[i].duration + this.samples[i].startOffset;
         }
      }

      if(totalLength == 0) {
         return new byte[0];
      } else {
         byte[] output = new byte[22050 * totalLength / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.samples[i] != null) {
               int sampleCount = this.samples[i].duration * 22050 / 1000;
               int start = this.samples[i].startOffset * 22050 / 1000;
               int[] synthesized = this.samples[i].synthesize(sampleCount, this.samples[i].duration);

               for(int j = 0; j < sampleCount; ++j) {
                  int value = output[j + start] + (synthesized[j] >> 8);
                  // clamp to the signed byte range
                  if((value + 128 & -256) != 0) {
                     // 160 + 128 has bits above the low eight, so 160 becomes 0 ^ 127 = 127;
                     // likewise -200 becomes -1 ^ 127 = -128.
                     value = value >> 31 ^ 127;
                  }

                  output[j + start] = (byte)value;
               }
            }
         }

         return output;
      }
   }
}
