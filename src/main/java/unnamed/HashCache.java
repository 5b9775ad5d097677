/*
 * Answers whether the Hashtable held in a CacheBase's storage contains a key, counting each call
 * and rethrowing any runtime failure through ErrorWrapper with a message built from the arguments.
 * Static setup fills a three-entry message table through the XOR routines below, then creates two
 * CacheBase states through Factory and a 128 by 128 int grid.
 */
package unnamed;

import java.util.Hashtable;

final class HashCache {

    static final boolean hasEntry(CacheBase cache, int guard, String key) {
        try {
            ++HashCache.callCount;
            // Integer division throws ArithmeticException when (guard + 32) / 43 is zero, which
            // holds for guard from -74 to 10, and the catch wraps it like any other failure; guard
            // 11 gives 43 / 43 = 1 and passes.
            int check = 125 / ((guard - -32) / 43);
            if (null == cache) {
                throw new IllegalStateException();
            }
            // Hashtable.containsKey throws NullPointerException for a null key, and a storage that
            // is not a Hashtable fails the cast; both end in the catch below.
            return tableContains((Hashtable) cache.storage, key);
        } catch (RuntimeException e) {
            // The message records the guard value but only whether cache and key were null,
            // choosing strings[0] or strings[2] for each.
            throw ErrorWrapper.wrap(e, strings[1] + (cache != null ? strings[0] : strings[2]) + ',' + guard + ',' + (key != null ? strings[0] : strings[2]) + ')');
        }
    }
    static boolean tableContains(Hashtable h, Object o) {
        return h.containsKey(o);
    }

    static CacheBase cachedState;
    static int callCount;
    static String label;
    static CacheBase fallbackState;
    static int sessionIndex;
    static int[][] cacheGrid;

    /**
     * Only a one-character input gets this extra XOR before xorDecode; the array is changed in
     * place.
     */
    private static char[] prepareChars(String input) {
        char[] resultChars = input.toCharArray();
        if (resultChars.length == 1) {
            resultChars[0] ^= 42;
        }
        return resultChars;
    }
    // XOR each char with a 5-value repeating key
    private static String xorDecode(char[] input) {
        char[] resultChars = input;
        for (int index = 0; index < resultChars.length; index++) {
            char currentChar = resultChars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 42;
                    break;
            }
            resultChars[index] = (char) (currentChar ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(resultChars).intern();
    }
    private static final String[] strings;

    static {
        String[] encodedData = new String[3];
        String str0 = "";
        encodedData[0] = xorDecode(prepareChars(new StringBuilder(str0).reverse().toString()));
        String str1 = "";
        encodedData[1] = xorDecode(prepareChars(new StringBuilder(str1).reverse().toString()));
        String str2 = "";
        encodedData[2] = xorDecode(prepareChars(new StringBuilder(str2).reverse().toString()));
        strings = encodedData;
    }

    static {
        // Both states come from Factory.create with a fresh Cursor2(-20), differing only in the
        // int argument.
        cachedState = Factory.create(new Cursor2(-20), 197, false);
        sessionIndex = 0;
        cacheGrid = new int[128][128];
        fallbackState = Factory.create(new Cursor2(-20), 688, false);
    }
}
