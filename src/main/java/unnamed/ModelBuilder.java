/*
 * Static helper that turns a base node into a model and also creates two shared models at class
 * load. build returns null when x is below 43. Otherwise it prepares the first node and passes it
 * with the output node to ImageEncoder.copy. It then stores the type and width as bytes on the
 * first node's payload and adds an effect vector to its scene node. Errors are rethrown through
 * ErrorWrapper with every argument listed.
 */
package unnamed;

final class ModelBuilder {

    static int counter;
    static CacheBase firstModel;
    static CacheBase secondModel;
    private static final String[] strings = new String[3];

    static {
        strings[0] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
        strings[1] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
        strings[2] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
        firstModel = Factory.create(new Cursor2(-20), 474, false);
        secondModel = Factory.create(new Cursor2(-20), 652, false);
    }

    static final CacheBase build(final int width, final CacheBase first, final CacheBase output, final int size, final int x, final int y, final int z, final int modelType) {
        try {
            ++ModelBuilder.counter;
            // x is read only here and in the error message, so it acts purely as a threshold.
            if (x < 43) {
                return null;
            }
            Settings3.prepare(23, first);
            // Preparation runs before the copy, and the payload writes and effect follow only
            // after both.
            ImageEncoder.copy(first, (byte)53, output);
            ((TypeHolder)((ArrayFrame)first).payload).type = (byte)modelType;
            ((WidthHolder)((ArrayFrame)first).payload).width = (byte)width;
            ((SceneNode)((EntityHolder)first).handle).addEffect(new Vector2(z, size, y));
            // The node passed in is returned after being modified in place; no new node is
            // created.
            return first;
        }
        catch (RuntimeException ex) {
            // Nodes appear only as one of two labels marking whether they were null.
            throw ErrorWrapper.wrap(ex, ModelBuilder.strings[0] + width + ',' + ((first != null) ? ModelBuilder.strings[1] : ModelBuilder.strings[2]) + ',' + ((output != null) ? ModelBuilder.strings[1] : ModelBuilder.strings[2]) + ',' + size + ',' + x + ',' + y + ',' + z + ',' + modelType + ')');
        }
    }

    /**
     * Only a one-char input gets the extra XOR; longer ones are returned unchanged.
     */
    private static char[] decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
        	final char[] array = charArray;
        	final int n = 0;
        	array[n] ^= '-';
        }
        return charArray;
    }

    /**
     * Each char is XORed with a five-entry key chosen by position modulo 5, and the result is
     * interned.
     */
    private static String decodeChars(final char[] decodeString) {
        for (int length = decodeString.length, i = 0; i < length; ++i) {
            decodeString[i] ^= ((i % 5 == 0) ? '<' : ((i % 5 == 1) ? 'l' : ((i % 5 == 2) ? '\\' : ((i % 5 == 3) ? '\u0013' : '-'))));
        }
        return new String(decodeString).intern();
    }
}
