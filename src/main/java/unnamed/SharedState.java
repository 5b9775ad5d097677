/*
 * Shared static objects plus one lookup helper. A small string table is built at class load by
 * passing each literal through stringToChars and then xorDecode. resolveHandle counts each call
 * that gets past its guard check and returns the handle's target. It wraps any runtime failure
 * with a message made from that table, the guard value and whether the handle was null.
 */
package unnamed;

final class SharedState {
    private static final String[] strings = new String[]{
            xorDecode(stringToChars(new StringBuilder("").reverse().toString())),
            xorDecode(stringToChars(new StringBuilder("").reverse().toString())),
            xorDecode(stringToChars(new StringBuilder("").reverse().toString())),
    };
    static Pool pool = new Pool(9);
    static CacheBase sharedHandle = Scales.configure(new CacheBase(-108), true);
    static short[] EMPTY_SHORTS = new short[]{};
    static int callCount;

    static final CacheBase resolveHandle(int guard, CacheBase handle) {
        try {
            // Throws ArithmeticException for guard values from 2 to 114
            int check = -3 % ((58 - guard) / 57);
            ++callCount;
            return (CacheBase) ((ResourceRef) handle).target;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[1] + guard + ',' + (handle != null ? strings[0] : strings[2]) + ')');
        }
    }

    /**
     * XORs the characters in place with a key picked by position modulo 5, then interns the result
     * so equal strings share one instance.
     */
    private static String xorDecode(char[] data) {
        for (int pos = 0, length = data.length; pos < length; pos++) {
            int key;
            switch (pos % 5) {
                case 0: key = 60; break;
                case 1: key = 91; break;
                case 2: key = 68; break;
                case 3: key = 76; break;
                default: key = 85;
            }
            data[pos] ^= key;
        }
        return new String(data).intern();
    }


    /**
     * A single-character input gets an extra XOR with 85 before xorDecode; longer inputs are
     * passed through unchanged.
     */
    private static char[] stringToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 85;
        }

        return chars;
    }
}
