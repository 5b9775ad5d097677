/*
 * Decodes a compressed audio resource into 8-bit PCM through an MDCT-based block transform.
 * parseHeaders reads block sizes, precomputed trigonometric tables and the codebook, floor,
 * residue, mapping and mode sets once into static fields that every instance shares, and
 * ensureHeaders must succeed before a decoder is built. Each instance parses its own setup, then
 * readPcm feeds its packets in order to decodeBlock, which reads with the shared static bit
 * cursor, runs an inverse transform in the shared work buffer and overlap-adds it with the
 * previous block. Samples are clamped to bytes and handed to a Resampler.
 */
package unnamed;

final class VorbisDecoder extends AbstractTask {
   byte[][] packets;
   int sampleRate;
   int channels;
   int outputLength;
   int bitRate;
   boolean isVbr;
   /**
    * Zero before the first block; while zero decodeBlock returns null because there is nothing to
    * overlap with yet.
    */
   int prevBlockSize;
   /**
    * Holds the silent flag of the previous block; when true that block's tail is not added into
    * the next output.
    */
   boolean hasOverlap;
   /**
    * Previous block's samples; swapped with workBuffer after every block, so both must be
    * longBlockSize long.
    */
   float[] overlap;
   byte[] pcmBuffer;
   int pcmWritePos;
   int packetsIndex;
   static boolean headersLoaded = false;
   /**
    * Number of tail samples of the previous block to mix in, computed as its rightEnd minus half
    * its block size.
    */
   int overlapLength;
   static int shortBlockSize;
   static int longBlockSize;
   static float[] shortTwiddle;
   static float[] longTwiddle;
   static float[] shortWindow;
   static float[] longWindow;
   static float[] shortRotation;
   static float[] longRotation;
   static int[] shortBitReverse;
   static int[] longBitReverse;
   static float[] workBuffer;
   static VorbisCodebook[] codebooks;
   static FloorDecoder[] floors;
   static ResidueDecoder[] residues;
   static ModeHeader[] mappings;
   static boolean[] blockFlags;
   static int[] modeMapping;
   /**
    * Static bit cursor shared by header parsing and block decoding; setPacket points it at a new
    * array and resets the bit offset.
    */
   static byte[] packetData;
   static int bytePos;
   static int bitPos;

   /**
    * Reads count bits least-significant first: the loop takes all remaining bits of each byte it
    * finishes, then a partial byte follows. With bitPos 5 and count 6, the loop takes bits 5 to 7
    * as the low three result bits, moves to the next byte, and that byte's low three bits become
    * result bits 3 to 5, leaving bitPos at 3.
    */
   static final int readBits(int count) {
      int value = 0;
      int shift = 0;

      int taken;
      for(; count >= 8 - bitPos; count -= taken) {
         taken = 8 - bitPos;
         int mask = (1 << taken) - 1;
         // The mask drops the sign extension a negative byte carries after shifting.
         value += (packetData[bytePos] >> bitPos & mask) << shift;
         bitPos = 0;
         ++bytePos;
         shift += taken;
      }

      if(count > 0) {
         taken = (1 << count) - 1;
         value += (packetData[bytePos] >> bitPos & taken) << shift;
         bitPos += count;
      }

      return value;
   }

   private static final void setPacket(byte[] data, int offset) {
      packetData = data;
      bytePos = offset;
      bitPos = 0;
   }

   // Unpacks a packed float: 21-bit mantissa, sign bit and 10-bit exponent
   static final float toFloat(int packed) {
      int mantissa = packed & 2097151;
      int sign = packed & Integer.MIN_VALUE;
      int exponent = (packed & 2145386496) >> 21;
      if(sign != 0) {
         mantissa = -mantissa;
      }

      // For example exponent 790 and mantissa 3 give 3 times 2 squared, which is 12.0.
      return (float)((double)mantissa * Math.pow((double)2.0F, (double)(exponent - 788)));
   }

   /**
    * One bit per call; when bitPos reaches 8, bytePos gains one and bitPos wraps to 0. readFlag
    * below works the same way.
    */
   static final int readBit() {
      int bit = packetData[bytePos] >> bitPos & 1;
      ++bitPos;
      bytePos += bitPos >> 3;
      bitPos &= 7;
      return bit;
   }

   /**
    * Returns null after reporting the id when the shared headers cannot be loaded, and null when
    * the file itself is missing.
    */
   static final VorbisDecoder loadVorbis(CacheBase cache, int id) {
      if(!ensureHeaders(cache)) {
         ResourceUtil.reportMissing(cache, (byte)-107, id);
         return null;
      } else {
         byte[] data = ByteSource.read(cache, id, (byte)35);
         return data == null?null:new VorbisDecoder(data);
      }
   }

   private final void parseSetup(byte[] data) {
      WidgetLayout stream = new WidgetLayout(data);
      this.channels = stream.readUnsigned((byte)-118);
      this.outputLength = stream.readUnsigned((byte)-90);
      this.sampleRate = stream.readUnsigned((byte)-59);
      this.bitRate = stream.readUnsigned((byte)-65);
      // A negative stored rate flags variable bit rate and its complement is the rate, so -45
      // becomes 44.
      if(this.bitRate < 0) {
         this.bitRate = ~this.bitRate;
         this.isVbr = true;
      }

      int packetCount = stream.readUnsigned((byte)-109);
      this.packets = new byte[packetCount][];

      for(int index = 0; index < packetCount; ++index) {
         int size = 0;

         // Packet sizes are stored as runs of bytes, continuing while a byte is 255
         int part;
         // For example parts 255, 255 and 10 give a 520-byte packet; any part below 255 ends the
         // size.
         do {
            part = stream.readSize(-922414264);
            size += part;
         } while(part >= 255);

         byte[] packet = new byte[size];
         stream.readBytes(packet, 1, size, 0);
         this.packets[index] = packet;
      }

   }

   static final VorbisDecoder loadVorbisAt(CacheBase cache, int group, int file) {
      if(!ensureHeaders(cache)) {
         Viewport.reportMissing(group, (byte)65, cache, file);
         return null;
      } else {
         byte[] data = ResourceLoader.loadFile(file, cache, group, (byte)-80);
         return data == null?null:new VorbisDecoder(data);
      }
   }

   VorbisDecoder(byte[] data) {
      this.parseSetup(data);
   }

   /**
    * headersLoaded is only set at the end of parseHeaders, so a missing header file leaves it
    * false and a later call tries again.
    */
   private static final boolean ensureHeaders(CacheBase cache) {
      if(!headersLoaded) {
         byte[] data = ResourceLoader.loadFile(0, cache, 0, (byte)-46);
         if(data == null) {
            return false;
         }

         parseHeaders(data);
      }

      return true;
   }

   /**
    * Decodes one packet in the shared workBuffer and returns the samples completed by overlapping
    * it with the previous block, or null for the first block. It updates overlap, prevBlockSize,
    * overlapLength and hasOverlap, so packets must be fed in order.
    */
   final float[] decodeBlock(int packetIndex) {
      setPacket(this.packets[packetIndex], 0);
      // Packet type bit, ignored
      readFlag();
      // The mode number uses as many bits as IntMath.ilog gives for the highest mode index.
      int mode = readBits(IntMath.ilog(-1780900081, modeMapping.length - 1));
      boolean longBlock = blockFlags[mode];
      int blockSize = longBlock?longBlockSize:shortBlockSize;
      boolean prevLong = false;
      boolean nextLong = false;
      if(longBlock) {
         // Only long blocks carry neighbour flags; a short block always takes the full-half slopes
         // below.
         prevLong = readFlag() != 0;
         nextLong = readFlag() != 0;
      }

      int halfSize = blockSize >> 1;
      int leftStart;
      int leftEnd;
      int leftHalf;
      // A long block next to a short one narrows its slope to the short size, centred on the
      // quarter point. With long 2048 and short 256, leftStart is 448, leftEnd 576 and leftHalf
      // 128; otherwise the slope covers 0 to 1024.
      if(longBlock && !prevLong) {
         leftStart = (blockSize >> 2) - (shortBlockSize >> 2);
         leftEnd = (blockSize >> 2) + (shortBlockSize >> 2);
         leftHalf = shortBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = halfSize;
         leftHalf = blockSize >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightHalf;
      if(longBlock && !nextLong) {
         // Mirrors the left case at the three-quarter point: with the same sizes rightStart is
         // 1472 and rightEnd 1600.
         rightStart = blockSize - (blockSize >> 2) - (shortBlockSize >> 2);
         rightEnd = blockSize - (blockSize >> 2) + (shortBlockSize >> 2);
         rightHalf = shortBlockSize >> 1;
      } else {
         rightStart = halfSize;
         rightEnd = blockSize;
         rightHalf = blockSize >> 1;
      }

      ModeHeader mapping = mappings[modeMapping[mode]];
      int submap = mapping.extraParam;
      int floorIndex = mapping.firstValues[submap];
      // silent is true when the floor's isUnused returns false; it is passed to every residue
      // decode and picks zeroing instead of the transform below.
      boolean silent = !floors[floorIndex].isUnused();
      boolean skipResidue = silent;

      for(int index = 0; index < mapping.count; ++index) {
         int residueIndex = mapping.secondValues[index];
         // Every residue in the mapping decodes into the lower half of workBuffer.
         residues[residueIndex].decodeResidue(workBuffer, blockSize >> 1, skipResidue);
      }

      if(!silent) {
         int floorSubmap = mapping.extraParam;
         floorIndex = mapping.firstValues[floorSubmap];
         floors[floorIndex].decode(workBuffer, blockSize >> 1);
      }

      if(silent) {
         // Only the upper half is cleared; the lower half keeps what the residue decoders wrote.
         for(int index = blockSize >> 1; index < blockSize; ++index) {
            workBuffer[index] = 0.0F;
         }
      } else {
         // Inverse MDCT of the decoded spectrum
         int half = blockSize >> 1;
         int quarter = blockSize >> 2;
         int eighth = blockSize >> 3;
         float[] buffer = workBuffer;

         // Halves the spectrum, then the next loop mirrors it negated into the upper half to form
         // the full-length input the butterflies expect.
         for(int index = 0; index < half; ++index) {
            buffer[index] *= 0.5F;
         }

         for(int index = half; index < blockSize; ++index) {
            buffer[index] = -buffer[blockSize - index - 1];
         }

         float[] twiddle = longBlock?longTwiddle:shortTwiddle;
         float[] window = longBlock?longWindow:shortWindow;
         float[] rotation = longBlock?longRotation:shortRotation;
         int[] bitReverse = longBlock?longBitReverse:shortBitReverse;

         // First butterfly pass pairs entries from both ends and rotates their differences by the
         // twiddle table.
         for(int index = 0; index < quarter; ++index) {
            float a = buffer[4 * index] - buffer[blockSize - 4 * index - 1];
            float b = buffer[4 * index + 2] - buffer[blockSize - 4 * index - 3];
            float cos = twiddle[2 * index];
            float sin = twiddle[2 * index + 1];
            buffer[blockSize - 4 * index - 1] = a * cos - b * sin;
            buffer[blockSize - 4 * index - 3] = a * sin + b * cos;
         }

         for(int index = 0; index < eighth; ++index) {
            float upper3 = buffer[half + 3 + 4 * index];
            float upper1 = buffer[half + 1 + 4 * index];
            float lower3 = buffer[4 * index + 3];
            float lower1 = buffer[4 * index + 1];
            float diff3 = upper3 - lower3;
            float diff1 = upper1 - lower1;
            buffer[half + 3 + 4 * index] = upper3 + lower3;
            buffer[half + 1 + 4 * index] = upper1 + lower1;
            float cos = twiddle[half - 4 - 4 * index];
            float sin = twiddle[half - 3 - 4 * index];
            buffer[4 * index + 3] = diff3 * cos - diff1 * sin;
            buffer[4 * index + 1] = diff1 * cos + diff3 * sin;
         }

         int log = IntMath.ilog(-1780900081, blockSize - 1);

         // Each further stage halves the span and doubles the group count, covering the block with
         // smaller butterflies.
         for(int stage = 0; stage < log - 3; ++stage) {
            int span = blockSize >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int upperBase = blockSize - (span << 1) * group;
               int lowerBase = blockSize - span * (2 * group + 1);

               for(int k = 0; k < blockSize >> stage + 4; ++k) {
                  int offset = 4 * k;
                  float upperA = buffer[upperBase - 1 - offset];
                  float upperB = buffer[upperBase - 3 - offset];
                  float lowerA = buffer[lowerBase - 1 - offset];
                  float lowerB = buffer[lowerBase - 3 - offset];
                  buffer[upperBase - 1 - offset] = upperA + lowerA;
                  buffer[upperBase - 3 - offset] = upperB + lowerB;
                  float cos = twiddle[k * step];
                  float sin = twiddle[k * step + 1];
                  buffer[lowerBase - 1 - offset] = (upperA - lowerA) * cos - (upperB - lowerB) * sin;
                  buffer[lowerBase - 3 - offset] = (upperB - lowerB) * cos + (upperA - lowerA) * sin;
               }
            }
         }

         // Moves groups of eight into bit-reversed order; the index < reversed test makes each
         // pair swap once.
         for(int index = 1; index < eighth - 1; ++index) {
            int reversed = bitReverse[index];
            if(index < reversed) {
               int from = 8 * index;
               int to = 8 * reversed;
               int offset = 2;

               while(offset <= 8) {
                  float temp = buffer[from + offset - 1];
                  buffer[from + offset - 1] = buffer[to + offset - 1];
                  buffer[to + offset - 1] = temp;
                  offset += 2;
               }
            }
         }

         // Gathers odd entries into the lower half, then the next loop scatters four-entry groups
         // into the upper half in reverse order.
         for(int index = 0; index < half; ++index) {
            buffer[index] = buffer[2 * index + 1];
         }

         for(int index = 0; index < eighth; ++index) {
            buffer[blockSize - 1 - 2 * index] = buffer[4 * index];
            buffer[blockSize - 2 - 2 * index] = buffer[4 * index + 1];
            buffer[blockSize - quarter - 1 - 2 * index] = buffer[4 * index + 2];
            buffer[blockSize - quarter - 2 - 2 * index] = buffer[4 * index + 3];
         }

         // Combines mirrored pairs of the upper half with the rotation table and halves the
         // result.
         for(int index = 0; index < eighth; ++index) {
            float cos = rotation[2 * index];
            float sin = rotation[2 * index + 1];
            float frontA = buffer[half + 2 * index];
            float frontB = buffer[half + 2 * index + 1];
            float backA = buffer[blockSize - 2 - 2 * index];
            float backB = buffer[blockSize - 1 - 2 * index];
            float diffA = frontA - backA;
            float sumB = frontB + backB;
            float rotated = sin * diffA + cos * sumB;
            buffer[half + 2 * index] = (frontA + backA + rotated) * 0.5F;
            buffer[blockSize - 2 - 2 * index] = (frontA + backA - rotated) * 0.5F;
            rotated = sin * sumB - cos * diffA;
            buffer[half + 2 * index + 1] = (frontB - backB + rotated) * 0.5F;
            buffer[blockSize - 1 - 2 * index] = (-frontB + backB + rotated) * 0.5F;
         }

         for(int index = 0; index < quarter; ++index) {
            // Window pairs turn the upper half into a quarter-length result at both ends of the
            // lower half; the loops after it unfold that by symmetry into the full block with the
            // signs the overlap-add needs.
            buffer[index] = buffer[2 * index + half] * window[2 * index] + buffer[2 * index + 1 + half] * window[2 * index + 1];
            buffer[half - 1 - index] = buffer[2 * index + half] * window[2 * index + 1] - buffer[2 * index + 1 + half] * window[2 * index];
         }

         for(int index = 0; index < quarter; ++index) {
            buffer[blockSize - quarter + index] = -buffer[index];
         }

         for(int index = 0; index < quarter; ++index) {
            buffer[index] = buffer[quarter + index];
         }

         for(int index = 0; index < quarter; ++index) {
            buffer[quarter + index] = -buffer[quarter - index - 1];
         }

         for(int index = 0; index < quarter; ++index) {
            buffer[half + index] = buffer[blockSize - index - 1];
         }

         // Apply the window slopes at both ends of the block
         for(int index = leftStart; index < leftEnd; ++index) {
            // Slope is sin of pi/2 times the square of a sine rising over leftHalf samples; the
            // right side adds pi/2 so the curve falls instead.
            float slope = (float)Math.sin(((double)(index - leftStart) + 0.5D) / (double)leftHalf * 0.5D * 3.141592653589793D);
            workBuffer[index] *= (float)Math.sin(1.5707963267948966D * (double)slope * (double)slope);
         }

         for(int index = rightStart; index < rightEnd; ++index) {
            float slope = (float)Math.sin(((double)(index - rightStart) + 0.5D) / (double)rightHalf * 0.5D * 3.141592653589793D + 1.5707963267948966D);
            workBuffer[index] *= (float)Math.sin(1.5707963267948966D * (double)slope * (double)slope);
         }
      }

      float[] output = null;
      if(this.prevBlockSize > 0) {
         // Addition binds before the shift, so the length is (previous + current) / 4; a 256 block
         // followed by a 2048 block gives 576.
         output = new float[this.prevBlockSize + blockSize >> 2];
         if(!this.hasOverlap) {
            for(int index = 0; index < this.overlapLength; ++index) {
               // The previous block's tail is read from its midpoint onward.
               int source = (this.prevBlockSize >> 1) + index;
               output[index] += this.overlap[source];
            }
         }

         if(!silent) {
            for(int index = leftStart; index < blockSize >> 1; ++index) {
               // Aligns the current left part so index half minus one lands on the last output
               // sample.
               output[output.length - (blockSize >> 1) + index] += workBuffer[index];
            }
         }
      }

      // Swapping rather than copying keeps the new block as the overlap and reuses the old array
      // as the next work buffer.
      float[] previous = this.overlap;
      this.overlap = workBuffer;
      workBuffer = previous;
      this.prevBlockSize = blockSize;
      this.overlapLength = rightEnd - (blockSize >> 1);
      this.hasOverlap = silent;
      return output;
   }

   /**
    * Reads the shared setup in one pass: two block sizes, derived tables for each, then entity
    * counts stored as count minus one.
    */
   private static final void parseHeaders(byte[] data) {
      setPacket(data, 0);
      // Sizes are powers of two from 4-bit exponents; an exponent of 8 gives 256.
      shortBlockSize = 1 << readBits(4);
      longBlockSize = 1 << readBits(4);
      workBuffer = new float[longBlockSize];

      for(int pass = 0; pass < 2; ++pass) {
         int size = pass != 0?longBlockSize:shortBlockSize;
         int half = size >> 1;
         int quarter = size >> 2;
         int eighth = size >> 3;
         // Twiddle holds quarter-many cos and negated sin pairs at 4 pi i / n, window holds pairs
         // at (2i+1) pi / 2n, rotation eighth-many pairs at (4i+2) pi / n, and bitReverse one
         // reversed index per eighth.
         float[] twiddle = new float[half];

         int index;
         for(index = 0; index < quarter; ++index) {
            twiddle[2 * index] = (float)Math.cos(4.0D * (double)index * 3.141592653589793D / (double)size);
            twiddle[2 * index + 1] = -((float)Math.sin(4.0D * (double)index * 3.141592653589793D / (double)size));
         }

         float[] window = new float[half];

         for(index = 0; index < quarter; ++index) {
            window[2 * index] = (float)Math.cos((double)(2 * index + 1) * 3.141592653589793D / (double)(2 * size));
            window[2 * index + 1] = (float)Math.sin((double)(2 * index + 1) * 3.141592653589793D / (double)(2 * size));
         }

         float[] rotation = new float[quarter];

         for(index = 0; index < eighth; ++index) {
            rotation[2 * index] = (float)Math.cos((double)(4 * index + 2) * 3.141592653589793D / (double)size);
            rotation[2 * index + 1] = -((float)Math.sin((double)(4 * index + 2) * 3.141592653589793D / (double)size));
         }

         int[] bitReverse = new int[eighth];
         int bits = IntMath.ilog(-1780900081, eighth - 1);

         for(index = 0; index < eighth; ++index) {
            bitReverse[index] = BitUtil.reverse(-100, index, bits);
         }

         if(pass != 0) {
            longTwiddle = twiddle;
            longWindow = window;
            longRotation = rotation;
            longBitReverse = bitReverse;
         } else {
            shortTwiddle = twiddle;
            shortWindow = window;
            shortRotation = rotation;
            shortBitReverse = bitReverse;
         }
      }

      int codebookCount = readBits(8) + 1;
      codebooks = new VorbisCodebook[codebookCount];

      for(int index = 0; index < codebookCount; ++index) {
         // Constructors run in order between reads, so the following reads continue from wherever
         // they leave the static cursor.
         codebooks[index] = new VorbisCodebook();
      }

      int count = readBits(6) + 1;

      // Time-domain transform entries, skipped
      for(int index = 0; index < count; ++index) {
         readBits(16);
      }

      count = readBits(6) + 1;
      floors = new FloorDecoder[count];

      for(int index = 0; index < count; ++index) {
         floors[index] = new FloorDecoder();
      }

      count = readBits(6) + 1;
      residues = new ResidueDecoder[count];

      for(int index = 0; index < count; ++index) {
         residues[index] = new ResidueDecoder();
      }

      count = readBits(6) + 1;
      mappings = new ModeHeader[count];

      for(int index = 0; index < count; ++index) {
         mappings[index] = new ModeHeader();
      }

      count = readBits(6) + 1;
      blockFlags = new boolean[count];
      modeMapping = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each mode has a block-size flag, two skipped 16-bit fields and an 8-bit mapping index.
         blockFlags[index] = readFlag() != 0;
         readBits(16);
         readBits(16);
         modeMapping[index] = readBits(8);
      }

      // Set only after everything is parsed, so a throw part-way leaves the headers marked
      // unloaded.
      headersLoaded = true;
   }

   static final int readFlag() {
      int bit = packetData[bytePos] >> bitPos & 1;
      ++bitPos;
      bytePos += bitPos >> 3;
      bitPos &= 7;
      return bit;
   }

   /**
    * Decodes packets into pcmBuffer until all are done or budget[0], a sample allowance the caller
    * owns, runs out. On exhaustion it returns null but keeps packetsIndex and the buffers so a
    * later call resumes; a null budget means no limit.
    */
   final Resampler readPcm(int[] budget) {
      if(budget != null && budget[0] <= 0) {
         return null;
      } else {
         // A null buffer means a fresh start, which also follows a finished decode because the
         // buffer is cleared before returning.
         if(this.pcmBuffer == null) {
            this.prevBlockSize = 0;
            this.overlap = new float[longBlockSize];
            this.pcmBuffer = new byte[this.outputLength];
            this.pcmWritePos = 0;
            this.packetsIndex = 0;
         }

         while(this.packetsIndex < this.packets.length) {
            if(budget != null && budget[0] <= 0) {
               return null;
            }

            float[] samples = this.decodeBlock(this.packetsIndex);
            if(samples != null) {
               int writePos = this.pcmWritePos;
               int length = samples.length;
               // Output is cut at outputLength, so samples past it are dropped.
               if(length > this.outputLength - writePos) {
                  length = this.outputLength - writePos;
               }

               for(int index = 0; index < length; ++index) {
                  int sample = (int)(128.0F + samples[index] * 128.0F);
                  // Clamp to 0..255
                  if((sample & -256) != 0) {
                     // Negative values become 0 and values above 255 become -1; after subtracting
                     // 128 they store as -128 and 127. For example 0.5 gives 192, stored as 64.
                     sample = ~sample >> 31;
                  }

                  this.pcmBuffer[writePos++] = (byte)(sample - 128);
               }

               if(budget != null) {
                  // Charges the budget only for samples actually written.
                  budget[0] -= writePos - this.pcmWritePos;
               }

               this.pcmWritePos = writePos;
            }

            ++this.packetsIndex;
         }

         this.overlap = null;
         byte[] pcm = this.pcmBuffer;
         this.pcmBuffer = null;
         return new Resampler(this.channels, pcm, this.sampleRate, this.bitRate, this.isVbr);
      }
   }
}
