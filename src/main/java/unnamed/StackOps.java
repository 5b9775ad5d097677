/*
 * Runs a stack-based string search and holds the string-decoding helpers used by its static setup.
 * execIndexOf takes two strings from the cache's object stack and an int offset from its int
 * stack, then writes the String.indexOf result back to the int stack. The static block decodes the
 * error-message strings and sets the shared context and modulus.
 */
package unnamed;

import java.math.BigInteger;

final class StackOps {

    static CacheBase context;
    private static final String[] strings;
    static int callCount;
    static BigInteger modulus;
    static int flags;


    /**
     * Callers reverse the text first, and a single-character string gets an extra XOR with 0x5f
     * before xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x5f;
        return chars;
    }

    /**
     * Each char is XORed with a key chosen by its index modulo 5, so index 7 uses 54; interning
     * makes equal results share one instance.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0: key = 34; break;
                case 1: key = 35; break;
                case 2: key = 54; break;
                case 3: key = 124; break;
                default: key = 95; break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * The cache must be a Cursor2, an ArrayFrame and a Container at once, with a cursor that is
     * both an IntFrame and a Cursor3, or the ClassCastException comes back wrapped.
     */
    final static void execIndexOf(byte seed, CacheBase cache) {
        try {
            // Stack pointers are kept scrambled by constant multipliers
            ((IntFrame) ((Cursor2) cache).cursor).stackPointer -= 728429118;
            callCount++;
            String target = (String) ((Object[]) ((ArrayFrame) cache).content)[((IntFrame) ((Cursor2) cache).cursor).stackPointer * 815710943];
            // The search string sits in the slot just above the target string.
            String search = (String) ((Object[]) ((ArrayFrame) cache).content)[1 + ((IntFrame) ((Cursor2) cache).cursor).stackPointer * 815710943];
            // The position is shifted by one constant to read the offset, then shifted back so the
            // indexOf result lands one slot lower; indexOf gives -1 when the search is absent or
            // the offset is past the end, and treats a negative offset as 0.
            int offset = ((int[]) ((Container) cache).intStack)[(((Cursor3) ((Cursor2) cache).cursor).position -= -301240963) * -674876459];
            ((int[]) ((Container) cache).intStack)[(((Cursor3) ((Cursor2) cache).cursor).position -= 301240963) * -674876459 - 1] = target.indexOf(search, offset);
            if (seed <= 119) {
                execIndexOf((byte) -35, (CacheBase) null);
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown wrapped, with the seed and whether cache was null in
            // the message.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append(strings[2]).append(seed).append(',')
                    .append(cache != null ? strings[0] : strings[1]).append(')').toString());
        }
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

        context = Factory2.create(-490637543, 5, 49, new EntityHolder(55));
        // The modulus's hex text is hidden: it stays unparsed.
        String hex = xorDecode(toXorChars(""));
        modulus = hex.isEmpty() ? null : new BigInteger(hex, 16);
    }
}
