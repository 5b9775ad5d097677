package unnamed;

class RenderSlot extends SlotView {
    Object payload;
    static int counter;
    private static final String label;
    static CacheBase sharedNode;

    static {
        label = decodeChars(decodeString(""));
        sharedNode = Factory.create(new Cursor2(-20), 702, false);
    }

    RenderSlot(final int index) {
    	super(index);
    }

    static final int computeStep(final byte step) {
        try {
            int num = 89 / ((step - -50) / 60);
            ++RenderSlot.counter;
            StepCounter.value += 1060770821;
            return 2115999949 * StepCounter.value - 1;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, RenderSlot.label + step + ')');
        }
    }

    static final int computeStepChecked(final byte step) {
        try {
            int num = 89 / ((step - -50) / 60);
            ++RenderSlot.counter;
            TickCounter.value += 1060770821;
            return 2115999949 * TickCounter.value - 1;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, RenderSlot.label + step + ')');
        }
    }

    private static String decodeChars(final char[] decodeString) {
        for (int length = decodeString.length, i = 0; i < length; ++i) {
            decodeString[i] ^= ((i % 5 == 0) ? '\u000c' : ((i % 5 == 1) ? 'W' : ((i % 5 == 2) ? 'K' : ((i % 5 == 3) ? 'a' : '8'))));
        }
        return new String(decodeString).intern();
    }

    private static char[] decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
        	final char[] array = charArray;
        	final int n = 0;
        	array[n] ^= '8';
        }
        return charArray;
    }
}
