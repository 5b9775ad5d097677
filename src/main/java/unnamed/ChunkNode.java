/*
 * Draws the Unit items held in a CacheBase for one view position and reports whether anything was
 * drawn. visitChildren and visitChildrenChecked run the same steps. They skip the pass unless
 * viewZ matches a constant from Config3, and they skip it when the node's frame equals its
 * lastFrame. Otherwise they render items 0 through count, with depths measured against the item at
 * count. The node is cast to Layout, Snapshot, Container and Entity, so it must be all of these,
 * and any RuntimeException is rethrown through ErrorWrapper with the arguments appended.
 */
package unnamed;

class ChunkNode extends Node {

    Object payload;
    /**
     * Incremented on every call of either visit method before any check, so early returns and
     * failed calls are counted too.
     */
    static int visitCount = 0;
    static int depth = 0;
    static int maxDepth = 0;

    ChunkNode(final int id) {
        super(id);
    }

    static final boolean visitChildren(final int count, final CacheBase self, final boolean[] invisibleFlags, final int viewY, final Sink draw, final int viewX, final byte viewZ) {
        final int[] table = Config3.constants;
        try {
            ++ChunkNode.visitCount;
            // Any viewZ other than the table value returns true without drawing anything, so
            // callers see it as a successful pass.
            if (viewZ != table[130]) {
                return true;
            }
            boolean result = false;
            final int totalViewY = ((Layout) self).frame;
            // Equal frame counters mean there is nothing to draw in this pass, so false is
            // returned before any item is touched.
            if (totalViewY == ((Snapshot) self).lastFrame) {
                return false;
            }
            // The depth of the item at index count is the reference, and each item is drawn at
            // that depth minus its own, so the item at count gets offset 0. Example: depth 30 for
            // the item at count and 12 for item 0 gives item 0 an offset of 18. A null item at
            // count throws, and the catch wraps the exception.
            final int maxViewY = ((Unit[]) ((Container) self).items)[count].getDepth(viewX, viewY, (byte) table[253]);
            // ~i >= ~count is the same as i <= count, so count itself is included: count 2 visits
            // 0, 1 and 2.
            for (int i = 0; ~i >= ~count; ++i) {
                final Unit drawable = ((Unit[]) ((Container) self).items)[i];
                if (null != drawable) {
                    final int offset = maxViewY - drawable.getDepth(viewX, viewY, (byte) table[413]);
                    // With no flag array, every non-null item is drawn. With one, canRender's
                    // answer is stored in flags[i] and the item is drawn only if that answer is
                    // true. Null items leave their flag unchanged.
                    if (invisibleFlags == null || (invisibleFlags[i] = drawable.canRender(draw, viewX, offset, viewY, 0, false))) {
                        result = true;
                        drawable.render(draw, viewX, offset, viewY, 0, false);
                    }
                }
            }
            // ~self.kind equals table[108] only when kind is -table[108] - 1, and the data must
            // also equal the boxed table[155] value for the global flag to be set.
            if (self != null && table[108] == ~self.kind && ((Entity) self).data.equals(table[155])) {
                Globals.active = true;
            }
            return result;
        } catch (final RuntimeException e) {
            // The message lists each argument in order, with object arguments shown only by a
            // marker string saying whether they were null.
            throw ErrorWrapper.wrap(e, strings[2] + count + (char) table[3]
                    + (self != null ? strings[0] : strings[1]) + (char) table[3]
                    + (invisibleFlags != null ? strings[0] : strings[1]) + (char) table[3]
                    + viewY + (char) table[3]
                    + (draw != null ? strings[0] : strings[1]) + (char) table[3]
                    + viewX + (char) table[3] + viewZ + (char) table[4]);
        }
    }

    /**
     * Same steps, checks and result as visitChildren.
     */
    static final boolean visitChildrenChecked(final int count, final CacheBase self, final boolean[] invisibleFlags, final int viewY, final Sink draw, final int viewX, final byte viewZ) {
        final int[] table = Config3.constants;
        try {
            ++ChunkNode.visitCount;
            if (viewZ != table[130]) {
                return true;
            }
            boolean result = false;
            final int totalViewY = ((Layout) self).frame;
            if (totalViewY == ((Snapshot) self).lastFrame) {
                return false;
            }
            final int maxViewY = ((Unit[]) ((Container) self).items)[count].getDepth(viewX, viewY, (byte) table[253]);
            for (int i = 0; ~i >= ~count; ++i) {
                final Unit drawable = ((Unit[]) ((Container) self).items)[i];
                if (null != drawable) {
                    final int offset = maxViewY - drawable.getDepth(viewX, viewY, (byte) table[413]);
                    if (invisibleFlags == null || (invisibleFlags[i] = drawable.canRender(draw, viewX, offset, viewY, 0, false))) {
                        result = true;
                        drawable.render(draw, viewX, offset, viewY, 0, false);
                    }
                }
            }
            if (self != null && table[108] == ~self.kind && ((Entity) self).data.equals(table[155])) {
                Globals.active = true;
            }
            return result;
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[2] + count + (char) table[3]
                    + (self != null ? strings[0] : strings[1]) + (char) table[3]
                    + (invisibleFlags != null ? strings[0] : strings[1]) + (char) table[3]
                    + viewY + (char) table[3]
                    + (draw != null ? strings[0] : strings[1]) + (char) table[3]
                    + viewX + (char) table[3] + viewZ + (char) table[4]);
        }
    }

    /**
     * XORs each char in place with a repeating five-value key and returns the interned string.
     */
    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] ^= (char) new int[] { 100, 103, 12, 51, 62 }[i % 5];
        }
        return new String(array).intern();
    }

    /**
     * Only a one-char input is XORed here, and longer inputs pass to decode unchanged.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '>';
        }
        return charArray;
    }

    private static final String[] strings = new String[] {
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())) };

}
