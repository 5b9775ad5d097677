package unnamed;

final class SceneHelper {
    static int depth;
    static CacheBase sharedNode;
    static CacheTable cache;
    static int callCount;
    private static final String[] strings = new String[4];

    static {
        SceneHelper.strings[0] = SceneHelper.decodeChars(SceneHelper.decodeString(new StringBuilder("").reverse().toString()));
        SceneHelper.strings[1] = SceneHelper.decodeChars(SceneHelper.decodeString(new StringBuilder("").reverse().toString()));
        SceneHelper.strings[2] = SceneHelper.decodeChars(SceneHelper.decodeString(new StringBuilder("").reverse().toString()));
        SceneHelper.strings[3] = SceneHelper.decodeChars(SceneHelper.decodeString(new StringBuilder("").reverse().toString()));
        sharedNode = Factory.create(new Cursor2(-20), 855, false);
        cache = new CacheTable(8, 1);
    }

    static final void traverse(int depth, CacheBase node) {
        try {
            ++SceneHelper.callCount;
            if (depth <= 81) {
                return;
            }
            final OwnerFlags flags = (OwnerFlags)((OwnerHolder)node).owner;
            final CacheBase self = (CacheBase)(flags.useSecondary ? ((SlotHolder)node).slot : ((ResourceLoader)node).resource);
            final CacheBase frame = (CacheBase)((Cursor2)self).state;
            final CacheBase state = (CacheBase)((EntityHolder)self).handle;
            LightSampler.apply((byte)(-102), state, frame, node);
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrap(runtimeexception, SceneHelper.strings[0] + depth + ',' + ((node != null) ? SceneHelper.strings[2] : SceneHelper.strings[1]) + ')');
        }
    }

    private static String decodeChars(final char[] decodeString) {
        for (int length = decodeString.length, i = 0; i < length; ++i) {
            decodeString[i] ^= ((i % 5 == 0) ? '\u0002' : ((i % 5 == 1) ? 'U' : ((i % 5 == 2) ? '\u007f' : ((i % 5 == 3) ? 'U' : 'O'))));
        }
        return new String(decodeString).intern();
    }

    private static char[] decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
        	final char[] array = charArray;
        	final int n = 0;
        	array[n] ^= 'O';
        }
        return charArray;
    }

    static final void copyElement(final CacheBase element, final int dstIdx) {
        try {
            ++SceneHelper.depth;
            final int direction = ((int[])((IntArrayHolder)element).ints)[-674876459 * (((IntStack)((Cursor2)element).state).size -= -301240963)];
            ((Object[])((ArrayFrame)element).payload)[-1 + dstIdx * (((ObjectStack)((Cursor2)element).state).size += 364214559)] = ((Cursor2)((CacheBase[])((EntityHolder)((Entity)element).link).handle)[direction]).state;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, SceneHelper.strings[3] + ((element != null) ? SceneHelper.strings[2] : SceneHelper.strings[1]) + ',' + dstIdx + ')');
        }
    }
}
