/*
 * Writes fields on CacheBase nodes for selection, target and record handling, and counts each kind
 * of call in static counters. setSelectedIndex stores a value in the node's Settings and marks its
 * Flags record as changed. processIndex and loadRecord both advance a Cursor3 position, turn it
 * into an index into the node's int items, and pass on the item found there. processIndex passes
 * it to WidgetRenderer; loadRecord looks it up through Spawner and links the result with
 * NodeLinker. Each method rethrows RuntimeException through ErrorWrapper with its arguments
 * appended.
 */
package unnamed;

final class FrameOps {

    /**
     * clearCount counts both clearTarget variants and pickCount counts loadRecord entries.
     * loadCount counts index-processing calls that completed, and setCount counts completed
     * selected-index writes.
     */
    static int clearCount = 0;
    static int pickCount = 0;
    static int loadCount = 0;
    static int setCount = 0;
    static Pool pool = new Pool(-4);

    static final void setSelectedIndex(final CacheBase node, final int value) {
        try {
            final Registry registry = (Registry) node;
            final Settings data = (Settings) registry.settings;
            // The node must be a Registry whose settings is a Settings, and also an Entity whose
            // data is a Flags. The index is written before data is cast, so a failed cast leaves
            // the new index stored without the changed mark.
            data.selectedIndex = value;
            final Flags frameRecord = (Flags) ((Entity) node).data;
            frameRecord.changed = true;
            FrameOps.setCount++;
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[3] + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ',' + value + ')');
        }
    }

    static final void clearTarget(final CacheBase node, final int version) {
        try {
            final Registry3 access = (Registry3) node;
            // The target is cleared and counted before the version check, so the clear stays in
            // place even if the later call fails.
            access.target = null;
            ++FrameOps.clearCount;
            // Only the value -301240963 skips the extra call.
            if (version != -301240963) {
                Counter.reset(null, -51);
            }
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[2] + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ',' + version + ')');
        }
    }

    static final void processIndex(final int index, final CacheBase node) {
        try {
            // throws ArithmeticException when index is between 1 and 87
            final int guard = 48 % ((index - 44) / 44);
            final Container caret = (Container) node;
            final int[] items = (int[]) caret.items;
            final Cursor2 cursor = (Cursor2) node;
            final Cursor3 entry = (Cursor3) cursor.key;
            // Subtracting the negative constant adds 301240963 to the stored position with int
            // wraparound, and the new position stays in the entry for the next call.
            entry.position -= -301240963;
            final int dataIndex = entry.position;
            // The index is the position times a constant under int overflow. An index outside
            // items throws ArrayIndexOutOfBoundsException, which is wrapped just like the
            // ArithmeticException from the guard.
            final int n = dataIndex * -674876459;
            final int id = items[n];
            WidgetRenderer.setDisplayParamsAlt(id, 461161235);
            // Counted only when every step above succeeded.
            ++FrameOps.loadCount;
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[5] + index + ',' + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ')');
        }
    }

    static final void clearTargetAlt(final CacheBase node, final int version) {
        try {
            final Registry3 access = (Registry3) node;
            access.target = null;
            ++FrameOps.clearCount;
            if (version != -301240963) {
                clearTargetAlt(null, -51);
            }
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[2] + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ',' + version + ')');
        }
    }

    /**
     * Same steps as processIndex, but the id goes to setDisplayParams instead of
     * setDisplayParamsAlt.
     */
    static final void processIndexAlt(final int index, final CacheBase node) {
        try {
            // throws ArithmeticException when index is between 1 and 87
            final int guard = 48 % ((index - 44) / 44);
            final Container caret = (Container) node;
            final int[] items = (int[]) caret.items;
            final Cursor2 cursor = (Cursor2) node;
            final Cursor3 entry = (Cursor3) cursor.key;
            entry.position -= -301240963;
            final int dataIndex = entry.position;
            final int n = dataIndex * -674876459;
            final int id = items[n];
            WidgetRenderer.setDisplayParams(id, 461161235);
            ++FrameOps.loadCount;
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[5] + index + ',' + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ')');
        }
    }

    /**
     * Same writes, counter and error message as setSelectedIndex.
     */
    static final void setSelectedIndexAlt(final CacheBase node, final int value) {
        try {
            final Registry registry = (Registry) node;
            final Settings data = (Settings) registry.settings;
            data.selectedIndex = value;
            final Flags frameRecord = (Flags) ((Entity) node).data;
            frameRecord.changed = true;
            FrameOps.setCount++;
        } catch (final RuntimeException e) {
            throw ErrorWrapper.wrap(e, FrameOps.strings[3] + ((node != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ',' + value + ')');
        }
    }

    static final void loadRecord(final CacheBase source, final boolean flag) {
        try {
            // Counted on entry, so failed loads are counted too.
            ++FrameOps.pickCount;
            final Container caret = (Container) source;
            final int[] items = (int[]) caret.items;
            final Cursor2 cursor = (Cursor2) source;
            final Cursor3 entry = (Cursor3) cursor.key;
            entry.position -= -301240963;
            final int dataIndex = entry.position;
            final int n2 = dataIndex * -674876459;
            final int lookupKey = items[n2];
            // The item at the computed index is the lookup key, and the node Spawner returns for
            // it is then linked to the source.
            final CacheBase targetNode = Spawner.get(78, lookupKey);
            if (!flag) {
                loadRecord(null, true);
            }
            NodeLinker.linkNodes(324, source, targetNode);
        } catch (final RuntimeException e2) {
            throw ErrorWrapper.wrap(e2, FrameOps.strings[4] + ((source != null) ? FrameOps.strings[1] : FrameOps.strings[0]) + ',' + flag + ')');
        }
    }

    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            // Uses the same XOR-and-intern scheme as the other decode methods, with its own key.
            array[i] ^= (char) new int[] { 28, 97, 60, 26, 62 }[i % 5];
        }
        return new String(array).intern();
    }

    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '>';
        }
        return charArray;
    }

    /**
     * Both nodes are created during class initialization from fresh Cursor2 instances, and only
     * the numeric argument differs between them.
     */
    static CacheBase primaryNode = Factory.create(new Cursor2(-20), 529, false);
    static CacheBase secondaryNode = Factory.create(new Cursor2(-20), 202, false);

    private static final String[] strings = new String[] {
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())),
            decode(toChars(new StringBuilder("").reverse().toString())) };
}
