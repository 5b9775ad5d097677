/*
 * Generates tileable 3D gradient noise over several octaves in 12-bit fixed point, where 4096 is
 * 1.0. The constructor builds the octave frequencies and a seeded permutation. generate calls
 * prepare once, then for each grid cell sends one value per octave to writeSample and calls reset,
 * so subclasses can combine the octaves.
 */
package unnamed;

import java.util.Random;

abstract class OctaveNoise {
  /**
   * Has 512 entries so that a lattice byte plus a hashed byte, up to 510, can index it without
   * masking; shuffle writes into both halves.
   */
  short[] permutation = new short[512];
  /**
   * Holds the fade curve despite the name: entry t is fade(t) for t in 0..4095.
   */
  static int[] sineTable = new int[4096];
  int seed;
  int octaveCount;
  int scaleX = 4;
  int scaleY = 4;
  int scaleZ;
  short[] octaveScales;

  static {
    for (int i = 0; i < 4096; i++) {
      sineTable[i] = fade(i);
    }
  }

  abstract void reset();

  /**
   * The low four bits pick two of the three offsets and their signs. For example, hash 5 gives u =
   * a and v = c and returns -a + c.
   */
  static final int gradient(int hash, int a, int b, int c) {
    int i = hash & 15;
    int u, v;
    if (i < 8) {
      u = a;
    } else {
      u = b;
    }
    if (i < 4) {
      v = b;
    } else if (i == 12 || i == 14) {
      v = a;
    } else {
      v = c;
    }
    int sign1 = ((i & 1) == 0) ? u : -u;
    int sign2 = ((i & 2) == 0) ? v : -v;
    return sign1 + sign2;
  }

  final void generate(int width, int height, int depth) {
    int[] xScaled = new int[width];
    int[] yScaled = new int[height];
    int[] zScaled = new int[depth];
    for (int i = 0; i < width; i++) {
      // Scales each index into [0,4096); for example, width 4 gives 0, 1024, 2048 and 3072.
      xScaled[i] = (i << 12) / width;
    }
    for (int i = 0; i < height; i++) {
      yScaled[i] = (i << 12) / height;
    }
    for (int i = 0; i < depth; i++) {
      zScaled[i] = (i << 12) / depth;
    }
    prepare();
    for (int z = 0; z < depth; z++) {
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          for (int octave = 0; octave < octaveCount; octave++) {
            // This is the octave frequency in fixed point. worldX, worldY and worldZ are the
            // lattice periods, so x1, y1 and z1 wrap to 0 at the period and the noise tiles across
            // the grid edge.
            int scale = octaveScales[octave] << 12;
            int worldX = scaleX * scale >> 12;
            int worldY = scaleY * scale >> 12;
            int worldZ = scaleZ * scale >> 12;
            int sampleX = xScaled[x] * scale >> 12;
            int sampleY = yScaled[y] * scale >> 12;
            int sampleZ = zScaled[z] * scale >> 12;
            sampleX *= scaleX;
            sampleY *= scaleY;
            sampleZ *= scaleZ;
            int x0 = sampleX >> 12;
            int x1 = x0 + 1;
            x0 &= 255;
            int y0 = sampleY >> 12;
            int y1 = y0 + 1;
            y0 &= 255;
            int z0 = sampleZ >> 12;
            int z1 = z0 + 1;
            z0 &= 255;
            if (x1 >= worldX) {
              x1 = 0;
            } else {
              x1 &= 255;
            }
            if (y1 >= worldY) {
              y1 = 0;
            } else {
              y1 &= 255;
            }
            if (z1 >= worldZ) {
              z1 = 0;
            } else {
              z1 &= 255;
            }
            int fracX = sampleX & 4095;
            int fracY = sampleY & 4095;
            int fracZ = sampleZ & 4095;
            int uX = sineTable[fracX];
            int uY = sineTable[fracY];
            int uZ = sineTable[fracZ];
            int fracX1 = fracX - 4096;
            int fracY1 = fracY - 4096;
            int fracZ1 = fracZ - 4096;
            // Hashes chain through z, then y, then x; these lookups need both halves of
            // permutation filled.
            short hash000 = permutation[z0];
            short hash001 = permutation[z1];
            short hash010 = permutation[y0 + hash000];
            short hash011 = permutation[y1 + hash000];
            short hash101 = permutation[y0 + hash001];
            short hash111 = permutation[y1 + hash001];
            int b00 = gradient(permutation[x0 + hash010], fracX, fracY, fracZ);
            int b10 = gradient(permutation[x1 + hash010], fracX1, fracY, fracZ);
            // Interpolates along x, weighted by the faded fraction, then along y, then finally
            // along z.
            int a00 = b00 + (uX * (b10 - b00) >> 12);
            int b01 = gradient(permutation[x0 + hash011], fracX, fracY1, fracZ);
            int b11 = gradient(permutation[x1 + hash011], fracX1, fracY1, fracZ);
            int a01 = b01 + (uX * (b11 - b01) >> 12);
            int c00 = a00 + (uY * (a01 - a00) >> 12);
            int b00z1 = gradient(permutation[x0 + hash101], fracX, fracY, fracZ1);
            int b10z1 = gradient(permutation[x1 + hash101], fracX1, fracY, fracZ1);
            int a00z1 = b00z1 + (uX * (b10z1 - b00z1) >> 12);
            int b01z1 = gradient(permutation[x0 + hash111], fracX, fracY1, fracZ1);
            int b11z1 = gradient(permutation[x1 + hash111], fracX1, fracY1, fracZ1);
            int a01z1 = b01z1 + (uX * (b11z1 - b01z1) >> 12);
            int c00z1 = a00z1 + (uY * (a01z1 - a00z1) >> 12);
            writeSample(octave, c00 + (uZ * (c00z1 - c00) >> 12));
          }
          // reset runs once per cell, after all of that cell's octaves.
          reset();
        }
      }
    }
  }

  /**
   * Walks offsets downward from 255, swapping each with an index from Util.nextIndex on a Random
   * seeded with seed. Each swapped-in value is also written 256 places higher.
   */
  final void shuffle() {
    Random random = new Random(seed);
    for (int i = 0; i < 255; i++) {
      permutation[i] = (short) i;
    }
    for (int i = 0; i < 255; i++) {
      int offset = 255 - i;
      int j = Util.nextIndex(22, random, offset);
      short temp = permutation[j];
      permutation[j] = permutation[offset];
      permutation[offset + 256] = permutation[offset] = temp;
    }
  }

  /**
   * Computes 6t^5 - 15t^4 + 10t^3 in fixed point (61440 = 15·4096, 40960 = 10·4096). For example,
   * fade(2048) = 2048, so 0.5 maps to 0.5.
   */
  static final int fade(int value) {
    return (40960 + ((value * 6 - 61440) * value >> 12)) * (value * (value * value >> 12) >> 12) >> 12;
  }

  abstract void prepare();

  /**
   * Octave i gets frequency 2^i: 1, 2, 4 and so on.
   */
  final void initOctaves() {
    octaveScales = new short[octaveCount];
    for (int i = 0; i < octaveCount; i++) {
      octaveScales[i] = (short) Math.pow(2.0, i);
    }
  }

  /**
   * initOctaves and shuffle read octaveCount and seed, so these fields are set first.
   */
  OctaveNoise(int seed, int octaveCount, int scaleX, int scaleY, int scaleZ) {
    this.seed = seed;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.scaleZ = scaleZ;
    this.octaveCount = octaveCount;
    initOctaves();
    shuffle();
  }

  /**
   * Receives the octave index and that octave's value in 12-bit fixed point.
   */
  abstract void writeSample(int iter, int value);
}
