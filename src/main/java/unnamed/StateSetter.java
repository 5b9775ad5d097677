/*
 * Writes four scrambled fields of a context's cursor in one call and builds the decoded message
 * strings used when that fails. Decoding works as in StackOps, but with its own five-key cycle and
 * single-character mask. The static block also creates the shared state from a Cursor2.
 */
package unnamed;

final class StateSetter {

    static CacheBase state;
    private static final String[] strings;
    static int callCount;

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character strings are XORed with 0x25 here before the per-index keys are applied.
        if (chars.length == 1) chars[0] ^= 0x25;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            int key;
            // Keys repeat every five characters; for instance, index 6 takes key 74.
            switch (i % 5) {
                case 0: key = 120; break;
                case 1: key = 74; break;
                case 2: key = 34; break;
                case 3: key = 7; break;
                default: key = 37; break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }



    static { 
        String[] s = new String[3];

        String s0 = "";
        s[0] = xorDecode(toXorChars(new StringBuilder(s0).reverse().toString()));
        String s1 = "";
        s[1] = xorDecode(toXorChars(new StringBuilder(s1).reverse().toString()));
        String s2 = "";
        s[2] = xorDecode(toXorChars(new StringBuilder(s2).reverse().toString()));
        strings = s;
        state = Factory.create(new Cursor2(-20), 828, false);
    }


    /**
     * The context's cursor must be a Counter2, a DlaInfo, a Cursor3 and an IntFrame at once, since
     * all four casts apply to the same object.
     */
    final static void applyStateFields(int top, int offset, boolean flag, CacheBase context, int value, int limit) {
        try {
            // Values are stored scrambled by constant multipliers
            ((Counter2)((Cursor2)context).cursor).value = value * -1120660003;
            ((DlaInfo)((Cursor2)context).cursor).limit = limit * -1801063931;
            // callCount grows by one for each call that gets past the first two writes.
            callCount++;
            ((Cursor3)((Cursor2)context).cursor).offset = offset * 289492307;
            ((IntFrame)((Cursor2)context).cursor).top = top * 731861021;
            if (!flag) applyStateFields(0, -107, false, null, -103, 15);
        } catch (RuntimeException e) {
            // The wrapped message lists every argument and shows context only as null or non-null.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append(strings[0]).append(top).append(',').append(offset).append(',')
                    .append(flag).append(',').append(context != null ? strings[2] : strings[1]).append(',')
                    .append(value).append(',').append(limit).append(')').toString());
        }
    }



}
