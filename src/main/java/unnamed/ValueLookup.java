/*
 * Two lookups with identical bodies return the Integer stored in ValueStore for a node and index.
 * When nothing is stored, they fall back to the node's config baseValue multiplied by a constant.
 * Each call increments a shared counter, and failures are rewrapped with a summary of the
 * arguments. Static setup decodes the message strings, sets lookupBase and creates two shared
 * nodes.
 */
package unnamed;

final class ValueLookup {
    static int callCount;
    static CacheBase sharedNode;
    static int lookupBase;
    static int lookupCount;
    static int fallbackValue;
    static CacheBase defaultNode;
    private static final String[] strings;

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only single-character strings get this extra XOR before the cycling key is applied.
            chars[0] = (char) (chars[0] ^ '_');
        }

        return chars;
    }

    /**
     * Any salt other than 183349719 also clears sharedNode as a side effect.
     */
    static final int lookupValue(int salt, CacheBase node, int index) {
        try {
            ++callCount;
            Object cached = ValueStore.get(index, node, 18454);

            try {
                if (salt != 183349719) {
                    sharedNode = (CacheBase) null;
                }
            } catch (RuntimeException ex) {
                // Rethrows unchanged, so only the outer handler adds context.
                throw ex;
            }

            // The multiplication is int arithmetic, so it wraps on overflow. A stored value that
            // is not an Integer throws ClassCastException, which the outer catch rewraps.
            return cached == null ? 183349719 * ((Config) ((ConfiguredNode) node).config).baseValue : (Integer) cached;
        } catch (RuntimeException ex) {
            // The node is reported only as null or non-null, via one of two table strings.
            throw ErrorWrapper.wrap(ex, strings[1] + salt + ',' + (node != null ? strings[0] : strings[2]) + ',' + index + ')');
        }
    }

    static final int lookupOrDefault(int salt, CacheBase node, int index) {
        try {
            ++callCount;
            Object cached = ValueStore.get(index, node, 18454);

            try {
                if (salt != 183349719) {
                    sharedNode = (CacheBase) null;
                }
            } catch (RuntimeException ex) {
                throw ex;
            }

            // Has the same fallback and wrapping as lookupValue.
            return cached == null ? 183349719 * ((Config) ((ConfiguredNode) node).config).baseValue : (Integer) cached;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[1] + salt + ',' + (node != null ? strings[0] : strings[2]) + ',' + index + ')');
        }
    }

    static {
        // Encoded strings are stored reversed.
        String[] decoded = new String[3];
        String source = "";
        decoded[0] = decodeString(stringToChars(new StringBuilder(source).reverse().toString()));
        String source1 = "";
        decoded[1] = decodeString(stringToChars(new StringBuilder(source1).reverse().toString()));
        String source2 = "";
        decoded[2] = decodeString(stringToChars(new StringBuilder(source2).reverse().toString()));
        strings = decoded;
        // Set once here; nothing in this class changes it later.
        lookupBase = -199697045;
        sharedNode = Factory2.create(-490637543, -1, 44, new EntityHolder(55));
        defaultNode = Factories.create(true, new Cursor2(-20), 228, -408113729);
    }

    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        int pos = 0;
        int len = chars.length;

        while (len > pos) {
            char c = chars[pos];
            byte b;
            switch (pos % 5) {
                case 0:
                    b = 38;
                    break;
                case 1:
                    b = 1;
                    break;
                case 2:
                    b = 124;
                    break;
                case 3:
                    b = 125;
                    break;
                default:
                    b = 95;
            }

            chars[pos++] = (char) (c ^ b);
        }

        return new String(chars).intern();
    }
}
