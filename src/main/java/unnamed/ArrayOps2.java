/*
 * Copies and fills ranges of object and primitive arrays with hand-unrolled loops. Each copy
 * method first checks whether source and destination are the same array with a destination that
 * starts inside the source range, after its start. Only that case copies from the last element
 * backwards, so every element is read before it is overwritten; every other case copies forwards.
 * Most loops move eight elements per pass (seven in the body plus one in the loop update) and
 * finish the remainder one at a time, while the long copy moves four per pass. Bounds are left to
 * Java's own array checks, and a length of zero or less changes nothing.
 */
package unnamed;

final class ArrayOps2 {


    /**
     * Copies length references from src[srcPos..] to dst[dstPos..]. The backward path is taken
     * only when both ranges are in one array and dst starts ahead of src inside the source range.
     * A dst behind src in the same array is always read ahead of each write, so the forward path
     * handles it correctly.
     */
    static final void copyObjects(Object[] src, int srcPos, Object[] dst, int dstPos, int length) {
        // Overlap only matters when both arguments are the same array; at equal offsets every
        // element would be written onto itself, so nothing is done.
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            // A destination strictly inside the source range, e.g. srcPos 0, dstPos 3, length 10,
            // means a forward copy would overwrite src[3..9] before reading them.
            if (dstPos > srcPos && dstPos < srcPos + length) {
                // From here length is the offset of the last element, so srcEnd and dstEnd index
                // the final element of each range.
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                // srcStop works out to srcPos, and adding 7 makes the unrolled loop run only while
                // at least eight elements remain. Trace for srcPos 0, dstPos 3, length 10: srcEnd
                // 9, dstEnd 12, srcStop 7; one pass copies src[9..2] to dst[12..5] and leaves
                // srcEnd at 1.
                int srcStop = srcEnd - length;
                for (srcStop += 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                // Resetting srcStop to srcPos lets this empty-bodied loop copy the leftovers one
                // per update; in the trace it copies src[1] and src[0] to dst[4] and dst[3].
                for (srcStop -= 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        // Forward path: srcEnd is one past the last source index, lowered by 7 so the unrolled
        // loop runs only while at least eight elements remain. For srcPos 0 and length 10, one
        // pass copies indices 0 to 7, then srcEnd goes back to 10 and the tail copies 8 and 9.
        int srcEnd = length + srcPos;
        for (srcEnd -= 7; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        // Restores the real end so the single-element tail stops exactly at srcPos + length.
        srcEnd += 7;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }

    /**
     * Sets target[offset..offset+length) to zero; length becomes the end index, and the same
     * lower-by-7 step gives eight writes per pass plus a one-at-a-time tail. For offset 2 and
     * length 5 the end is 7, lowered to 0, so the unrolled loop is skipped and the tail zeroes
     * indices 2 to 6.
     */
    static final void clearInts(int[] target, int offset, int length) {
        length += offset;

        for (length -= 7; offset < length; target[offset++] = 0) {
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
        }

        for (length += 7; offset < length; target[offset++] = 0) {
        }

    }

    /**
     * Same overlap handling and eight-per-pass unrolling as copyObjects, for int arrays.
     */
    static final void copyInts(int[] src, int srcPos, int[] dst, int dstPos, int length) {
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            if (dstPos > srcPos && dstPos < srcPos + length) {
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                int srcStop = srcEnd - length;
                for (srcStop += 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                for (srcStop -= 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        int srcEnd = length + srcPos;
        for (srcEnd -= 7; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        srcEnd += 7;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }

    /**
     * Behaves the same as clearInts.
     */
    static final void zeroInts(int[] target, int offset, int length) {
        length += offset;

        for (length -= 7; offset < length; target[offset++] = 0) {
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
            target[offset++] = 0;
        }

        for (length += 7; offset < length; target[offset++] = 0) {
        }

    }

    /**
     * Same overlap handling and unrolling as copyObjects, for byte arrays.
     */
    static final void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            if (dstPos > srcPos && dstPos < srcPos + length) {
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                int srcStop = srcEnd - length;
                for (srcStop += 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                for (srcStop -= 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        int srcEnd = length + srcPos;
        for (srcEnd -= 7; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        srcEnd += 7;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }

    /**
     * Writes value into target[offset..offset+length) with the clearInts loop shape. For offset 0
     * and length 20 it makes two unrolled passes of eight, then four single writes.
     */
    static final void fillInts(int[] target, int offset, int length, int value) {
        length += offset;

        for (length -= 7; offset < length; target[offset++] = value) {
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
        }

        for (length += 7; offset < length; target[offset++] = value) {
        }

    }

    /**
     * Behaves the same as fillInts.
     */
    static final void fillIntsAlt(int[] target, int offset, int length, int value) {
        length += offset;

        for (length -= 7; offset < length; target[offset++] = value) {
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
            target[offset++] = value;
        }

        for (length += 7; offset < length; target[offset++] = value) {
        }

    }

    /**
     * Same overlap handling and unrolling as copyObjects, for float arrays.
     */
    static final void copyFloatsAlt(float[] src, int srcPos, float[] dst, int dstPos, int length) {
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            if (dstPos > srcPos && dstPos < srcPos + length) {
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                int srcStop = srcEnd - length;
                for (srcStop += 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                for (srcStop -= 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        int srcEnd = length + srcPos;
        for (srcEnd -= 7; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        srcEnd += 7;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }

    /**
     * Behaves the same as copyFloatsAlt.
     */
    static final void copyFloats(float[] src, int srcPos, float[] dst, int dstPos, int length) {
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            if (dstPos > srcPos && dstPos < srcPos + length) {
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                int srcStop = srcEnd - length;
                for (srcStop += 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                for (srcStop -= 7; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        int srcEnd = length + srcPos;
        for (srcEnd -= 7; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        srcEnd += 7;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }

    /**
     * Same overlap handling as copyObjects, but unrolled to four elements per pass, so the stop
     * offsets are 3 instead of 7.
     */
    static final void copyLongs(long[] src, int srcPos, long[] dst, int dstPos, int length) {
        if (src == dst) {
            if (srcPos == dstPos) {
                return;
            }

            if (dstPos > srcPos && dstPos < srcPos + length) {
                length--;
                int srcEnd = srcPos + length;
                int dstEnd = dstPos + length;
                int srcStop = srcEnd - length;
                // Runs while at least four elements remain. For length 6 on the backward path,
                // srcEnd starts at srcPos + 5; one pass copies four, and the tail copies the last
                // two.
                for (srcStop += 3; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                    dst[dstEnd--] = src[srcEnd--];
                }

                for (srcStop -= 3; srcEnd >= srcStop; dst[dstEnd--] = src[srcEnd--]) {
                }

                return;
            }
        }

        int srcEnd = length + srcPos;
        // The forward loop likewise needs at least four elements left per pass; after srcEnd += 3
        // the tail handles the rest.
        for (srcEnd -= 3; srcPos < srcEnd; dst[dstPos++] = src[srcPos++]) {
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
            dst[dstPos++] = src[srcPos++];
        }

        srcEnd += 3;

        while (srcPos < srcEnd) {
            dst[dstPos++] = src[srcPos++];
        }

    }
}
