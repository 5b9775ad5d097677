/*
 * Static script operations that read and write an int stack kept in a CacheBase: cache.stack is
 * the int array and cache.context a ScriptStack whose position field, multiplied by -674876459,
 * gives a slot index. Each operation moves position, reads operands, fetches a value through
 * Resolver, Lookup or Spawner, or from Status, and writes it to a slot, while bumping a static
 * call counter. Any runtime failure, including a null cache, is rethrown through ErrorWrapper with
 * a message naming the operation's arguments. Static setup fills a five-entry message table and
 * creates three shared CacheBase states.
 */
package unnamed;

class OpcodeInterpreter extends OpcodeBase {

    OpcodeInterpreter(int i) {
        super(i);
    }
    static final void resolveHandle(int step, CacheBase cache) {
        try {
            ((ScriptStack) cache.context).position -= step;
            ++OpcodeInterpreter.memOpCount;
            // Position first moves back by step; the slot at position times -674876459 is the
            // Lookup key and the following slot the entry key.
            int lookupKey = ((int[])cache.stack)[-674876459 * ((ScriptStack) cache.context).position];
            int entryKey = ((int[])cache.stack)[1 + ((ScriptStack) cache.context).position * -674876459];
            CacheBase resolved = Resolver.resolve(Lookup.find(lookupKey, -124, Texture.defaultFlags), entryKey, (byte)-17);
            // The Counter2 key times 772787905 goes to the slot one below the new position, after
            // position is lowered by 301240963.
            int value = 772787905 * ((Counter2) resolved.entry).key;
            ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position -= 301240963) - 1] = value;
        } catch (RuntimeException e) {
            // A null cache fails with NullPointerException inside the try, so the message marks it
            // with strings[1] instead of strings[0], after strings[3] and step.
            throw ErrorWrapper.wrap(e, strings[3] + step + ',' + (cache != null ? strings[0] : strings[1]) + ')');
        }
    }
    static final void readPooledRef(CacheBase cache, int step) {
        try {
            ++OpcodeInterpreter.opCount;
            // Subtracting the negative constant raises position by 301240963 before the Spawner
            // key is read; afterwards position grows by step and the EntryData value times
            // -340504787 goes to the slot one below it.
            CacheBase pooled = Spawner.lookup(78, ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position -= -301240963)]);
            ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position += step) - 1] = ((EntryData) pooled.entry).value * -340504787;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[2] + (cache != null ? strings[0] : strings[1]) + ',' + step + ')');
        }
    }
    static final void resolveHandleAlt(int step, CacheBase cache) {
        try {
            ((ScriptStack) cache.context).position -= step;
            ++OpcodeInterpreter.memOpCount;
            int lookupKey = ((int[])cache.stack)[-674876459 * ((ScriptStack) cache.context).position];
            int entryKey = ((int[])cache.stack)[1 + ((ScriptStack) cache.context).position * -674876459];
            // Context.mode replaces Texture.defaultFlags here; every other step matches
            // resolveHandle.
            CacheBase resolved = Resolver.resolve(Lookup.find(lookupKey, -124, Context.mode), entryKey, (byte)-17);
            int value = 772787905 * ((Counter2) resolved.entry).key;
            ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position -= 301240963) - 1] = value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + step + ',' + (cache != null ? strings[0] : strings[1]) + ')');
        }
    }
    /**
     * Performs exactly the same steps, and builds the same failure message, as readPooledRef.
     */
    static final void readPooledRefAlt(CacheBase cache, int step) {
        try {
            ++OpcodeInterpreter.opCount;
            CacheBase pooled = Spawner.lookup(78, ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position -= -301240963)]);
            ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position += step) - 1] = ((EntryData) pooled.entry).value * -340504787;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[2] + (cache != null ? strings[0] : strings[1]) + ',' + step + ')');
        }
    }
    static final void pushFlag(boolean push, CacheBase cache) {
        try {
            ++OpcodeInterpreter.flagCount;
            // With push false only flagCount changes; with push true position is lowered by
            // 301240963 and 1 or 0 for Status.active is written one slot below it.
            if(push) {
                ((int[])cache.stack)[-674876459 * (((ScriptStack) cache.context).position -= 301240963) - 1] = Status.active ?1: 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[4] + push + ',' + (cache != null ? strings[0] : strings[1]) + ')');
        }
    }

    static CacheBase sharedState;
    static boolean enabled;
    /**
     * Counts calls of resolveHandle and resolveHandleAlt.
     */
    static int memOpCount;
    /**
     * Counts calls of readPooledRef and readPooledRefAlt.
     */
    static int opCount;
    static CacheBase tempState;
    static CacheBase scratchState;
    static int frameCount;
    Object monitor;
    /**
     * Counts every pushFlag call, whether or not it writes.
     */
    static int flagCount;

    private static char[] prepareChars(String input) {
        char[] resultChars = input.toCharArray();
        // Only a one-character input is XORed with 7 before xorDecode; the char array is modified
        // in place.
        if (resultChars.length == 1) {
            resultChars[0] ^= 7;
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
                    key = 16;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 7;
                    break;
            }
            resultChars[index] = (char) (currentChar ^ key);
        }
        return new String(resultChars).intern();
    }

    private static final String[] strings;

    static {
        String[] encodedData = new String[5];
        String str0 = "";
        encodedData[0] = xorDecode(prepareChars(new StringBuilder(str0).reverse().toString()));
        String str1 = "";
        encodedData[1] = xorDecode(prepareChars(new StringBuilder(str1).reverse().toString()));
        String str2 = "";
        encodedData[2] = xorDecode(prepareChars(new StringBuilder(str2).reverse().toString()));
        String str3 = "";
        encodedData[3] = xorDecode(prepareChars(new StringBuilder(str3).reverse().toString()));
        String str4 = "";
        encodedData[4] = xorDecode(prepareChars(new StringBuilder(str4).reverse().toString()));
        strings = encodedData;
    }

    static {
        // Each state is built from a fresh Cursor2(-20) and a different int argument; enabled
        // starts false.
        sharedState = Factory.create(new Cursor2(-20), 76, false);
        enabled = false;
        tempState = Factory.create(new Cursor2(-20), 840, false);
        scratchState = Factory.create(new Cursor2(-20), 288, false);
    }


}
