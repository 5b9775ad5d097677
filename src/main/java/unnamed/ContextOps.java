/*
 * Runs one of three apply routines while holding the monitor of the given node, and keeps a call
 * counter and static node slots. lockAndApply, lockAndApplyBackgrounds and lockAndApplyAlt differ
 * only in the routine they call: Locker, Backgrounds or AltLocker. Each routine gets first,
 * second, the node and the same fixed value. Holding the monitor makes these calls exclusive with
 * any other code that synchronizes on the same node.
 */
package unnamed;

final class ContextOps {

    /**
     * Built once at class load, and set to null by any apply method called with a check value
     * other than -27568.
     */
    static CacheBase lastNode = Factories.create(true, new Cursor2(-20), 438, -408113729);
    static CacheBase[] nodes = new CacheBase[0];
    static int counter = 0;
    static CacheBase defaultNode = ArgFactory.create(new EntityHolder(55), "", 14, (byte) -114);
    static CacheBase currentNode;

    static final void lockAndApply(int check, int first, CacheBase node, int second) {
        try {
            // Counted before locking, so failed calls are counted as well.
            ++counter;
            // A null node throws NullPointerException here, and the catch wraps it with the
            // arguments.
            synchronized (node) {
                Locker.apply(first, second, node, 13850);
            }
            // This clear runs after the monitor is released, so it is not ordered against other
            // holders of the node's lock.
            if (check != -27568) {
                lastNode = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                    strings[1] + check + ',' + first + ','
                            + (node != null ? strings[0] : strings[2]) + ',' + second + ')');
        }
    }

    /**
     * Uses the same XOR-and-intern scheme as ChunkNode.decode, with its own five-value key.
     */
    private static String decode(char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] ^= (char) new int[] { 35, 27, 85, 68, 35 }[i % 5];
        }
        return new String(array).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            char first = chars[0];
            int index = 0;
            first = (char) (first ^ 0x23);
            chars[index] = first;
        }
        return chars;
    }

    static final void lockAndApplyBackgrounds(int check, int first, CacheBase node, int second) {
        try {
            ++counter;
            synchronized (node) {
                Backgrounds.apply(first, second, node, 13850);
            }
            if (check != -27568) {
                lastNode = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                    strings[1] + check + ',' + first + ','
                            + (node != null ? strings[0] : strings[2]) + ',' + second + ')');
        }
    }

    static final void lockAndApplyAlt(int check, int first, CacheBase node, int second) {
        try {
            ++counter;
            synchronized (node) {
                AltLocker.apply(first, second, node, 13850);
            }
            if (check != -27568) {
                lastNode = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                    strings[1] + check + ',' + first + ','
                            + (node != null ? strings[0] : strings[2]) + ',' + second + ')');
        }
    }

    private static final String[] strings = new String[]
            {
                    decode(toChars(new StringBuilder("").reverse().toString())),
                    decode(toChars(new StringBuilder("").reverse().toString())),
                    decode(toChars(new StringBuilder("").reverse().toString()))
            };
}
