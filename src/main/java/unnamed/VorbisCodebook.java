/*
 * Reads a Vorbis codebook header from VorbisDecoder's bit stream. It turns the code lengths into
 * canonical codewords and a binary decoding tree, then unpacks the optional value vectors.
 * decodeEntry reads bits until it reaches an entry, and getVector returns that entry's vector. The
 * constructor must run while the stream sits at the codebook.
 */
package unnamed;

final class VorbisCodebook {
  int entryCount;
  int[] codeLengths;
  int[] valueIndices;
  int[] codewordTree;
  float[][] vectors;
  int dimensions;

  /**
   * Codewords are left-aligned at bit 31. lastByLength[len] holds the next free code of each
   * length. After each use, the shorter and longer slots that shared that code are advanced or
   * redirected, which gives a canonical prefix-free assignment. Entries of length 0 get no code.
   */
  final void computeCodewords() {
    // Assign canonical codewords from the code lengths
    int[] codewords = new int[entryCount];
    int[] lastByLength = new int[33];
    for (int i = 0; i < entryCount; i++) {
      int len = codeLengths[i];
      if (len != 0) {
        int bit = 1 << 32 - len;
        int last = lastByLength[len];
        codewords[i] = last;
        int next;
        if ((last & bit) == 0) {
          next = last | bit;
          for (int j = len - 1; j >= 1; j--) {
            int temp = lastByLength[j];
            if (temp != last) {
              break;
            }
            int bit2 = 1 << 32 - j;
            if ((temp & bit2) != 0) {
              lastByLength[j] = lastByLength[j - 1];
              break;
            }
            lastByLength[j] = bit2 | temp;
          }
        } else {
          next = lastByLength[len - 1];
        }
        lastByLength[len] = next;
        for (int j = len + 1; j <= 32; j++) {
          if (lastByLength[j] == last) {
            lastByLength[j] = next;
          }
        }
      }
    }
    // Build the decoding tree; leaves hold the complemented entry index
    codewordTree = new int[8];
    int nextFree = 0;
    for (int i = 0; i < entryCount; i++) {
      int len = codeLengths[i];
      if (len != 0) {
        int code = codewords[i];
        int node = 0;
        for (int bit = 0; bit < len; bit++) {
          int mask = Integer.MIN_VALUE >>> bit;
          if ((code & mask) != 0) {
            if (codewordTree[node] == 0) {
              codewordTree[node] = nextFree;
            }
            node = codewordTree[node];
          } else {
            node++;
          }
          if (node >= codewordTree.length) {
            int[] newTree = new int[codewordTree.length * 2];
            for (int k = 0; k < codewordTree.length; k++) {
              newTree[k] = codewordTree[k];
            }
            codewordTree = newTree;
          }
        }
        // A leaf holds ~i, which is negative for every i ≥ 0 (entry 0 is stored as -1); that is
        // how decodeEntry tells leaves from links.
        codewordTree[node] = ~i;
        if (node >= nextFree) {
          nextFree = node + 1;
        }
      }
    }
  }

  final int decodeEntry() {
    int node = 0;
    // Stops at the first negative node, then undoes the complement to get the entry.
    while (codewordTree[node] >= 0) {
      if (VorbisDecoder.readBit() != 0) {
        node = codewordTree[node];
      } else {
        node++;
      }
    }
    return ~codewordTree[node];
  }

  /**
   * Returns the largest r with r^dimensions <= entryCount. It starts one above the floating-point
   * root in case rounding fell short; for example, 81 entries in 4 dimensions give 3.
   */
  static final int lookup1Values(int entryCount, int dimensions) {
    int result = (int) Math.pow(entryCount, 1.0 / dimensions) + 1;
    while (MathUtil.ipow(result, dimensions, -191821231) > entryCount) {
      result--;
    }
    return result;
  }

  /**
   * Only usable when the map type was above 0; otherwise vectors stays null.
   */
  final float[] getVector() {
    int entry = decodeEntry();
    return vectors[entry];
  }

  VorbisCodebook() {
    // This is the 24-bit sync field, which is read and discarded.
    VorbisDecoder.readBits(24);
    dimensions = VorbisDecoder.readBits(16);
    entryCount = VorbisDecoder.readBits(24);
    codeLengths = new int[entryCount];
    boolean ordered = VorbisDecoder.readBit() != 0;
    // Ordered lengths come in runs. Each run count uses just enough bits for the entries left, and
    // the length rises by one after each run.
    if (ordered) {
      int i = 0;
      int currentLength = VorbisDecoder.readBits(5) + 1;
      while (i < entryCount) {
        int count = VorbisDecoder.readBits(IntMath.ilog(-1780900081, entryCount - i));
        for (int j = 0; j < count; j++) {
          codeLengths[i++] = currentLength;
        }
        currentLength++;
      }
    } else {
      boolean sparse = VorbisDecoder.readBit() != 0;
      for (int j = 0; j < entryCount; j++) {
        // In sparse mode a 0 flag marks an unused entry with length 0.
        if (sparse && VorbisDecoder.readBit() == 0) {
          codeLengths[j] = 0;
        } else {
          codeLengths[j] = VorbisDecoder.readBits(5) + 1;
        }
      }
    }
    computeCodewords();
    int mapType = VorbisDecoder.readBits(4);
    if (mapType > 0) {
      // The minimum and step are unpacked from 32-bit fields into floats.
      float min = VorbisDecoder.toFloat(VorbisDecoder.readBits(32));
      float delta = VorbisDecoder.toFloat(VorbisDecoder.readBits(32));
      int valueBits = VorbisDecoder.readBits(4) + 1;
      boolean sequenceP = VorbisDecoder.readBit() != 0;
      int lookupValues;
      if (mapType == 1) {
        lookupValues = lookup1Values(entryCount, dimensions);
      } else {
        lookupValues = entryCount * dimensions;
      }
      valueIndices = new int[lookupValues];
      for (int i = 0; i < lookupValues; i++) {
        valueIndices[i] = VorbisDecoder.readBits(valueBits);
      }
      vectors = new float[entryCount][dimensions];
      if (mapType == 1) {
        for (int k = 0; k < entryCount; k++) {
          float last = 0.0F;
          int divisor = 1;
          for (int d = 0; d < dimensions; d++) {
            // Lattice mapping: dimension d uses digit d of k in base lookupValues. For example,
            // with 3 values and k = 5, d0 uses 5 % 3 = 2 and d1 uses 5/3 % 3 = 1.
            int elementIndex = k / divisor % lookupValues;
            float value = valueIndices[elementIndex] * delta + min + last;
            vectors[k][d] = value;
            // When sequenceP is set, each value adds onto the previous one in the vector.
            if (sequenceP) {
              last = value;
            }
            divisor *= lookupValues;
          }
        }
      } else {
        for (int k = 0; k < entryCount; k++) {
          float last = 0.0F;
          // Type 2 stores every component directly, with entry k starting at k * dimensions.
          int lookupOffset = k * dimensions;
          for (int d = 0; d < dimensions; d++) {
            float value = valueIndices[lookupOffset] * delta + min + last;
            vectors[k][d] = value;
            if (sequenceP) {
              last = value;
            }
            lookupOffset++;
          }
        }
      }
    }
  }
}
