package unnamed;

final class BoxBlurFilter extends AbstractTask
{
    boolean dirty;
    private int height;
    private int[] pixels;
    int stride;
    private static int[] scratch;
    int width;

    /**
     * Rotates the image with wrap-around: i moves entries within each height-long row, and i2
     * moves whole rows. The & masks require height and pixels.length to be powers of two. For
     * example, with height 4 and i = 1, a row a b c d becomes b c d a.
     */
    final void shift(int i, int i2) {
        if (i != 0 || i2 != 0) {
            // scratch is static and shared by all instances. It is reused whenever the length
            // matches.
            if (scratch == null || scratch.length != this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int length = this.pixels.length;
            int i3 = i;
            int i4 = this.height - 1;
            int i5 = this.height * i2;
            int i6 = length - 1;
            for (int i7 = 0; i7 < length; i7 += this.height) {
                int i8 = (i7 + i5) & i6;
                for (int i9 = 0; i9 < this.height; i9++) {
                    scratch[i7 + i9] = this.pixels[i8 + ((i9 + i3) & i4)];
                }
            }
            // Buffers are swapped, so the previous array becomes scratch and is overwritten by the
            // next shift or blur.
            int[] iArr = this.pixels;
            this.pixels = scratch;
            scratch = iArr;
        }
    }

    // Optionally applies a 3x3 box blur with wrap-around edges.
    BoxBlurFilter(int i, int i2, int[] iArr, boolean z) {
        int i3 = i;
        int i4 = i2;
        this.width = i3;
        this.height = i4;
        this.pixels = iArr;
        // The blur indexes pixels as a height by height square with wrap-around edges.
        if (z) {
            int[] iArr2 = new int[this.height];
            int[] iArr3 = new int[this.height];
            int[] iArr4 = new int[this.height];
            int[] iArr5 = new int[this.height];
            if (scratch == null || scratch.length != this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int i5 = this.height;
            int i6 = this.height;
            int i7 = i5 - 1;
            int i8 = i6 - 1;
            int i9 = i5 * i6;
            int i10 = 1 * i5;
            int i11 = i10;
            int i12 = i10;
            int i13 = 2;
            // Seeds the per-column channel sums with rows 0, h-1 and h-2, which form the window of
            // row h-1, the first row output.
            while (i13 >= 0) {
                for (int i14 = i7; i14 >= 0; i14--) {
                    int i15 = this.pixels[--i11];
                    iArr2[i14] = iArr2[i14] + ((i15 >> 24) & 255);
                    iArr3[i14] = iArr3[i14] + ((i15 >> 16) & 255);
                    iArr4[i14] = iArr4[i14] + ((i15 >> 8) & 255);
                    iArr5[i14] = iArr5[i14] + (i15 & 255);
                }
                if (i11 == 0) {
                    i11 = i9;
                }
                i13--;
            }
            int i16 = i9;
            for (int i28 = i8; i28 >= 0; i28--) {
                int i17 = 1;
                int i18 = 1;
                int i19 = 0;
                int i20 = 0;
                int i21 = 0;
                int i22 = 0;
                int i23 = 2;
                // Seeds the horizontal sum with columns 0, h-1 and h-2, the window of the last
                // column, which is written first.
                while (i23 >= 0) {
                    i18--;
                    i22 += iArr2[i18];
                    i21 += iArr3[i18];
                    i20 += iArr4[i18];
                    i19 += iArr5[i18];
                    if (i18 == 0) {
                        i18 = i5;
                    }
                    i23--;
                }
                for (int i24 = i7; i24 >= 0; i24--) {
                    i18--;
                    i17--;
                    int[] iArr6 = scratch;
                    i16--;
                    // Each channel is divided on its own, so no carry crosses bytes. A channel sum
                    // is at most 9 * 255 = 2295, and 2295 / 9 = 255.
                    iArr6[i16] = ((i22 / 9) << 24) | ((i21 / 9) << 16) | ((i20 / 9) << 8) | (i19 / 9);
                    // Slides the window one column left by adding column i18 and dropping column
                    // i17, three positions to the right.
                    i22 += iArr2[i18] - iArr2[i17];
                    i21 += iArr3[i18] - iArr3[i17];
                    i19 += iArr5[i18] - iArr5[i17];
                    i20 += iArr4[i18] - iArr4[i17];
                    if (i18 == 0) {
                        i18 = i5;
                    }
                    if (i17 == 0) {
                        i17 = i5;
                    }
                }
                // Slides the window one row up by adding row i11 and dropping row i12, the row
                // three below, with wrap.
                for (int i25 = i7; i25 >= 0; i25--) {
                    int i26 = this.pixels[--i11];
                    int i27 = this.pixels[--i12];
                    iArr2[i25] = iArr2[i25] + (((i26 >> 24) & 255) - ((i27 >> 24) & 255));
                    iArr3[i25] = iArr3[i25] + (((i26 >> 16) & 255) - ((i27 >> 16) & 255));
                    iArr4[i25] = iArr4[i25] + (((i26 >> 8) & 255) - ((i27 >> 8) & 255));
                    iArr5[i25] = iArr5[i25] + ((i26 & 255) - (i27 & 255));
                }
                if (i11 == 0) {
                    i11 = i9;
                }
                if (i12 == 0) {
                    i12 = i9;
                }
            }
            int[] iArr7 = this.pixels;
            this.pixels = scratch;
            scratch = iArr7;
        }
    }

    /**
     * Returns the live buffer, which is a different array after each shift.
     */
    final int[] getPixels() {
        return this.pixels;
    }
}
