/*
 * Holds a CacheBase handle and passes it to ResourceReleaser.release when the object is finalized,
 * adding one to a static count each time. The static initializer builds four message strings used
 * to label wrapped RuntimeExceptions, resets counter and creates defaultHandle through
 * Factory.create.
 */
package unnamed;

final class ResourceCleaner {
    static int finalizedCount;
    private CacheBase handle;
    private static final String[] strings;

    /**
     * XORs each char in place with a key that cycles every five positions by index, then returns
     * the interned result; the caller's array is modified.
     */
    private static String xorDecode(char[] data) {
        int i;
        int len;
        char mask;
        i = 0;

        len = data.length;

        for (; len > i; i++) {
            switch(i % 5) {
                case 0:
                    mask = 'R';
                    break;
                case 1:
                    mask = '|';
                    break;
                case 2:
                    mask = '#';
                    break;
                case 3:
                    mask = 'O';
                    break;
                default:
                    mask = 'z';
            }
            data[i] = (char) (data[i] ^ mask);
        }
        return new String(data).intern();
    }
    @Override
    protected final void finalize() throws Throwable {
        // finalizedCount rises before release is called, so it also counts finalizations whose
        // release throws.
        try {
            finalizedCount++;
            ResourceReleaser.release(handle, (byte) -42);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3]);
        }
    }

    static int counter;
    static CacheBase defaultHandle;

    ResourceCleaner(CacheBase handle) {
        try {
            this.handle = handle;
        } catch (RuntimeException e) {
            // The message picks strings[1] or strings[0] by whether handle is null and ends with
            // ')'.
            throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[2]).append(
                    null != handle ? strings[1] : strings[0]).append(')').toString());
        }
    }

    static {
        String[] decoded = new String[4];
        String s = "";
        decoded[0] = xorDecode(toCharArray(new StringBuilder(s).reverse().toString()));
        String s1 = "";
        decoded[1] = xorDecode(toCharArray(new StringBuilder(s1).reverse().toString()));
        String s2 = "";
        decoded[2] = xorDecode(toCharArray(new StringBuilder(s2).reverse().toString()));
        String s3 = "";
        decoded[3] = xorDecode(toCharArray(new StringBuilder(s3).reverse().toString()));
        strings = decoded;
        counter = 0;
        defaultHandle = Factory.create(new Actor(-20), 736, false);
    }

    /**
     * A one-char string gets an extra XOR with 'z' here before xorDecode applies its own key;
     * longer strings pass through unchanged.
     */
    private static char[] toCharArray(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 'z';
        }
        return c;
    }
}
