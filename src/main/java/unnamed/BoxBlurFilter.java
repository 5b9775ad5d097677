/*
 * Holds a packed ARGB pixel array and can transform it in two ways. The constructor can apply a
 * 3x3 box blur whose edges wrap around, and shift rotates the rows and the entries within each
 * row, also with wrap-around. Both write into a static scratch array that every instance shares,
 * then swap it with the pixel array, so the previous pixel array becomes the next scratch buffer.
 * Both treat the image as rows of height entries, and the blur also takes height as the row count.
 * getPixels returns whichever array is current after the last swap.
 */
package unnamed;

final class BoxBlurFilter extends AbstractTask
{
    boolean dirty;
    private int height;
    /**
     * Packed ARGB values, one int per entry, with each channel read as 8 bits at shifts 24, 16, 8
     * and 0. shift and the blur replace this reference rather than writing into the array they
     * were given.
     */
    private int[] pixels;
    int stride;
    /**
     * Static, so one buffer serves every instance; it is reallocated only when its length differs
     * from the current pixel array's.
     */
    private static int[] scratch;
    /**
     * Kept as given; shift and the blur take their dimensions from height alone.
     */
    int width;

    /**
     * Rotates the image with wrap-around: columnShift moves entries within each height-long row,
     * and rowShift moves whole rows. The & masks require height and pixels.length to be powers of
     * two. For example, with height 4 and columnShift = 1, a row a b c d becomes b c d a.
     */
    final void shift(int columnShift, int rowShift) {
        if (columnShift != 0 || rowShift != 0) {
            if (scratch == null || scratch.length != this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int length = this.pixels.length;
            int columnOffset = columnShift;
            int columnMask = this.height - 1;
            int rowOffset = this.height * rowShift;
            int indexMask = length - 1;
            for (int rowStart = 0; rowStart < length; rowStart += this.height) {
                // The row start wraps through the whole array: with height 4, 16 entries and
                // rowShift 1, row 12 reads from (12 + 4) & 15 = 0.
                int sourceRowStart = (rowStart + rowOffset) & indexMask;
                for (int column = 0; column < this.height; column++) {
                    scratch[rowStart + column] = this.pixels[sourceRowStart + ((column + columnOffset) & columnMask)];
                }
            }
            // The swap hands the old pixel array to scratch, so a reference taken earlier from
            // getPixels is overwritten by the next shift or blur in any instance.
            int[] previous = this.pixels;
            this.pixels = scratch;
            scratch = previous;
        }
    }

    // Optionally applies a 3x3 box blur with wrap-around edges.
    BoxBlurFilter(int width, int height, int[] pixels, boolean blur) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        if (blur) {
            // Per-column sums of each channel over the three rows of the current vertical window.
            int[] alphaSums = new int[this.height];
            int[] redSums = new int[this.height];
            int[] greenSums = new int[this.height];
            int[] blueSums = new int[this.height];
            if (scratch == null || scratch.length != this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            // Both dimensions come from height, so the blur reads the array as a square of height
            // rows of height entries.
            int columns = this.height;
            int rows = this.height;
            int lastColumn = columns - 1;
            int lastRow = rows - 1;
            int pixelCount = columns * rows;
            int firstRowEnd = 1 * columns;
            int addRowIndex = firstRowEnd;
            int dropRowIndex = firstRowEnd;
            // Seeds the column sums by reading backwards from the end of row 0 and wrapping to the
            // end of the array. They then hold rows 0, height-1 and height-2, the wrapped window
            // around the last row, which is where output starts.
            int rowsLeft = 2;
            while (rowsLeft >= 0) {
                for (int column = lastColumn; column >= 0; column--) {
                    int pixel = this.pixels[--addRowIndex];
                    alphaSums[column] = alphaSums[column] + ((pixel >> 24) & 255);
                    redSums[column] = redSums[column] + ((pixel >> 16) & 255);
                    greenSums[column] = greenSums[column] + ((pixel >> 8) & 255);
                    blueSums[column] = blueSums[column] + (pixel & 255);
                }
                if (addRowIndex == 0) {
                    addRowIndex = pixelCount;
                }
                rowsLeft--;
            }
            // Output is written backwards from the last pixel, matching the right-to-left,
            // bottom-to-top walk.
            int outIndex = pixelCount;
            for (int row = lastRow; row >= 0; row--) {
                int dropColumn = 1;
                int addColumn = 1;
                int blueSum = 0;
                int greenSum = 0;
                int redSum = 0;
                int alphaSum = 0;
                // Seeds the row sum with columns 0, height-1 and height-2, the wrapped window
                // around the last column.
                int columnsLeft = 2;
                while (columnsLeft >= 0) {
                    addColumn--;
                    alphaSum += alphaSums[addColumn];
                    redSum += redSums[addColumn];
                    greenSum += greenSums[addColumn];
                    blueSum += blueSums[addColumn];
                    if (addColumn == 0) {
                        addColumn = columns;
                    }
                    columnsLeft--;
                }
                for (int column = lastColumn; column >= 0; column--) {
                    addColumn--;
                    dropColumn--;
                    int[] target = scratch;
                    outIndex--;
                    // Each channel sum is at most 9 * 255 = 2295, so the truncated quotient fits
                    // its byte; red column sums of 30, 40 and 50 give 120 / 9 = 13.
                    target[outIndex] = ((alphaSum / 9) << 24) | ((redSum / 9) << 16) | ((greenSum / 9) << 8) | (blueSum / 9);
                    // Slides the window one column left by adding column addColumn and dropping column
                    // dropColumn, three positions to the right.
                    alphaSum += alphaSums[addColumn] - alphaSums[dropColumn];
                    redSum += redSums[addColumn] - redSums[dropColumn];
                    blueSum += blueSums[addColumn] - blueSums[dropColumn];
                    greenSum += greenSums[addColumn] - greenSums[dropColumn];
                    if (addColumn == 0) {
                        addColumn = columns;
                    }
                    if (dropColumn == 0) {
                        dropColumn = columns;
                    }
                }
                // Slides the window one row up by adding row addRowIndex and dropping row
                // dropRowIndex, the row three below, with wrap.
                for (int column = lastColumn; column >= 0; column--) {
                    int addedPixel = this.pixels[--addRowIndex];
                    int droppedPixel = this.pixels[--dropRowIndex];
                    alphaSums[column] = alphaSums[column] + (((addedPixel >> 24) & 255) - ((droppedPixel >> 24) & 255));
                    redSums[column] = redSums[column] + (((addedPixel >> 16) & 255) - ((droppedPixel >> 16) & 255));
                    greenSums[column] = greenSums[column] + (((addedPixel >> 8) & 255) - ((droppedPixel >> 8) & 255));
                    blueSums[column] = blueSums[column] + ((addedPixel & 255) - (droppedPixel & 255));
                }
                if (addRowIndex == 0) {
                    addRowIndex = pixelCount;
                }
                if (dropRowIndex == 0) {
                    dropRowIndex = pixelCount;
                }
            }
            // The blurred result becomes the pixel array, and the input array becomes the shared
            // scratch buffer.
            int[] previous = this.pixels;
            this.pixels = scratch;
            scratch = previous;
        }
    }

    /**
     * A reference taken here stops being the pixel array after the next shift.
     */
    final int[] getPixels() {
        return this.pixels;
    }
}
