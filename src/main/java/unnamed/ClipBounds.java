/*
 * Static helpers that work on shared cache objects and on the default layer grid, most of them
 * counting their calls in a static counter and turning a RuntimeException in their body into an
 * ErrorWrapper whose message lists the arguments. The message prefixes come from a seven-entry
 * string table built once in the static initializer, which also sets defaultCache; allocate,
 * allocateAlt, setFlag and setFlagAlt may later set it to null. emitValue, setFlag and setFlagAlt
 * lower a cursor position and write the int stack slot it then selects, while pulse and
 * updateState forward to Dispatcher.
 */
package unnamed;

final class ClipBounds {

    /**
     * Raised only when emitValue actually writes a value.
     */
    static int emitCount;
    static int allocateCount;
    /**
     * Readers must allow for null, since allocate, allocateAlt, setFlag and setFlagAlt can clear
     * it.
     */
    static CacheBase defaultCache;
    static int flagCount;
    /**
     * Shared by pulse and updateState and raised before the state check, so calls that return
     * early are counted too.
     */
    static int pulseCount;
    static int fillCount;

    /**
     * For a one-character input this XOR with 9 cancels the one xorChars applies at index 0, so
     * that character comes back unchanged; longer inputs pass through untouched.
     */
    private static char[] maskFirst(String s) {
        char[] ac = s.toCharArray();

        if (ac.length == 1) {
            ac[0] = (char) (ac[0] ^ 9);
        }

        return ac;
    }

    /**
     * XORs each char in place with a key that repeats every five positions (9, 54, 63, 44, 9), so
     * 'A' (65) at position 0 becomes 72 and position 7 uses 63; the result is interned.
     */
    private static String xorChars(char[] chars)  {
        for (int i = 0, n = chars.length; i < n; i++) {
            char ch = chars[i];
            char xor;
            switch (i % 5) {
                case 0: xor = (char) 9; ; break;
                case 1: xor = (char) 54; ; break;
                case 2: xor = (char) 63; ; break;
                case 3: xor = (char) 44; ; break;
                default: xor = (char) 9; ; break;
            }
            chars[i] = (char) (ch ^ xor);
        }
        return new String(chars).intern();
    }

    /**
     * Entries 0 and 1 stand for a non-null or null reference argument; entries 2 to 6 open the
     * messages of emitValue, setFlag and setFlagAlt, allocate and allocateAlt, fillLayer, and
     * pulse and updateState.
     */
    private static final String [] strings;

    static {
        strings = new String[7];
        {
            String tmp = "";

            // xor chars
            strings[0] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[1] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[2] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[3] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[4] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[5] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        {
            String tmp = "";

            // xor chars
            strings[6] = xorChars(maskFirst(new StringBuilder(tmp).reverse().toString()));
        }

        // Runs during class initialization, so an exception here surfaces as
        // ExceptionInInitializerError and later uses of the class fail.
        defaultCache = Factory.create(new Cursor2(-20), 100, false);
    }

    /**
     * Prepares and links argv using offsets of digestLength, attaches save and keepAlive to it and
     * returns that same argv; argv must be usable as both ArrayFrame and Entity, or the
     * ClassCastException is wrapped like any other failure.
     */
    static final CacheBase allocate(Owner cfg, CacheBase save, CacheBase key, int digestLength, CacheBase keepAlive, CacheBase argv) {
        try {
            ++allocateCount;
            // With digestLength 18492, prepare receives -67 and link receives -35.
            Prep.prepare((digestLength - 18559), argv);
            Linker.link(argv, digestLength - 18527);
            ((ArrayFrame) argv).save = save;
            ((Entity) argv).keepAlive = keepAlive;
            // The count is read from save after it is stored on argv, so this must follow the
            // field writes; Updater.apply gets the count less one.
            int count = Counter.count(9404, (CacheBase) ((ArrayFrame) argv).save) - 1;
            Guard.guard((byte) 21, Guard.defaultValue);
            // Any digestLength other than 18492 clears the shared defaultCache before the update.
            if(digestLength != 18492) {
                defaultCache = null;
            }
            Updater.apply((CacheBase) ((ArrayFrame) argv).save, (byte) 26, count);
            return argv;
        } catch (RuntimeException ex) {
            // The message is strings[4] and then the arguments in order, each reference shown as
            // strings[0] or strings[1] by nullness and digestLength in decimal, comma separated
            // and closed by ')'.
            StringBuilder builder = new StringBuilder();
            builder.append(strings[4]);
            if(cfg != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(save != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(key != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',').append(digestLength).append(',');
            if(keepAlive != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(argv != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Creates the shared four-layer byte grid on Info.defaultType on first use, then fills layers
     * layerIndex through 3 with press: layerIndex 2 writes layers 2 and 3, 4 or more writes
     * nothing, and a negative index fails on e[z] and is wrapped.
     */
    static final void fillLayer(int layerIndex, byte press) {
        int[] consts = Config3.values;

        try {
            ++fillCount;
            byte[][][] e = (byte[][][]) ((LayerHolder) Info.defaultType).layers;

            // The grid is stored back, so later calls reuse it at the size chosen on first use.
            if(e == null) {
                e = new byte[4][RegionSize.getWidth(Info.defaultType, consts[2] + layerIndex)][RegionBounds.getHeight(consts[326], Info.defaultType)];
                ((LayerHolder) Info.defaultType).layers = e;
            }

            for(int z = layerIndex; z < 4; z++) {
                // ~x > ~w is the same test as x < w, because ~x equals -x-1 and so reverses int
                // order; the bound is recomputed on every pass.
                for(int x = 0; ~x > ~RegionSize.getWidth(Info.defaultType, consts[327]); ++x) {
                    for(int y = 0; ~y > ~RegionBounds.getHeight(consts[112], Info.defaultType); ++y) {
                        e[z][x][y] = press;
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[5] + layerIndex + (char) consts[3] + press + (char) consts[4]);
        }
    }

    /**
     * Below index 73 nothing happens; from 73 up the cursor position in d's state is lowered and
     * the encoded registry entry goes into the int stack slot it then selects.
     */
    static final void emitValue(int index, CacheBase d) {
        try {
            if(index >= 73) {
                ((int[]) ((Container) d).intStack)[-1 + (((Cursor3) ((Cursor2) d).state).position -= 301240963) * -674876459] = Encoder.encode((CacheBase) ((Registry) Globals.registry).entry, -510839205);
                ++emitCount;
            }
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[2]).append(index).append(',');
            if(d != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Writes 1 into the selected stack slot whatever the flag; a false flag also clears
     * defaultCache.
     */
    static final void setFlag(boolean flag, CacheBase d) {
        try {
            ++flagCount;

            int[] stack = (int[]) ((Container) d).intStack;
            // The position field changes here, before the flag test and the store, so it stays
            // changed even if the store then fails.
            int top = (((Cursor3) ((Cursor2) d).state).position -= 301240963) * -674876459 - 1;

            if (!flag) {
                defaultCache = null;
            }

            stack[top] = 1;
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[3]).append(flag).append(',');
            if(d != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Same steps, counter and message prefix as setFlag.
     */
    static final void setFlagAlt(boolean flag, CacheBase d) {
        try {
            ++flagCount;

            int[] stack = (int[]) ((Container) d).intStack;
            int top = (((Cursor3) ((Cursor2) d).state).position -= 301240963) * -674876459 - 1;

            if (!flag) {
                defaultCache = null;
            }

            stack[top] = 1;
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[3]).append(flag).append(',');
            if(d != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Same sequence as allocate, except that preparing, linking, counting and the guard go through
     * Prep2, Linker2, Counter2 and Guard2 with Keys.guardValue; the 18492 test, the update and the
     * message are unchanged.
     */
    static final CacheBase allocateAlt(Owner cfg, CacheBase save, CacheBase key, int digestLength, CacheBase keepAlive, CacheBase argv) {
        try {
            ++allocateCount;
            Prep2.prepareAlt((digestLength - 18559), argv);
            Linker2.linkAlt(argv, digestLength - 18527);
            ((ArrayFrame) argv).save = save;
            ((Entity) argv).keepAlive = keepAlive;
            int count = Counter2.countAlt(9404, (CacheBase) ((ArrayFrame) argv).save) - 1;
            Guard2.guardAlt((byte) 21, Keys.guardValue);
            if(digestLength != 18492) {
                defaultCache = null;
            }
            Updater.apply((CacheBase) ((ArrayFrame) argv).save, (byte) 26, count);
            return argv;
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[4]);
            if(cfg != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(save != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(key != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',').append(digestLength).append(',');
            if(keepAlive != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }
            builder.append(',');
            if(argv != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Only state 1 goes on; the follow-up object is current when frame's flags are disabled and
     * head otherwise, and its state and entity go to Dispatcher along with state ^ 3, which is 2.
     */
    static final void pulse(int state, CacheBase frame) {
        try {
            ++pulseCount;
            if(state != 1) {
                return;
            }

            Object next;
            if(!((Flags) ((Registry3) frame).flags).enabled) {
                next = ((ResourceLoader) frame).current;
            } else {
                next = ((Queue) frame).head;
            }
            CacheBase noReuse = (CacheBase) next;

            // A null follow-up object fails here with a wrapped NullPointerException.
            Dispatcher.dispatch(frame, state ^ 3, (CacheBase) ((Cursor2) noReuse).state, (CacheBase) ((EntityHolder) noReuse).entity);
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[6]).append(state).append(',');
            if(frame != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

    /**
     * Identical to pulse, sharing pulseCount and the strings[6] prefix.
     */
    static final void updateState(int state, CacheBase frame) {
        try {
            ++pulseCount;
            if(state != 1) {
                return;
            }

            Object next;
            if(!((Flags) ((Registry3) frame).flags).enabled) {
                next = ((ResourceLoader) frame).current;
            } else {
                next = ((Queue) frame).head;
            }
            CacheBase noReuse = (CacheBase) next;

            Dispatcher.dispatch(frame, state ^ 3, (CacheBase) ((Cursor2) noReuse).state, (CacheBase) ((EntityHolder) noReuse).entity);
        } catch (RuntimeException ex) {
            StringBuilder builder = new StringBuilder();
            builder.append(strings[6]).append(state).append(',');
            if(frame != null) {
                builder.append(strings[0]);
            } else {
                builder.append(strings[1]);
            }

            builder.append(')');
            throw ErrorWrapper.wrap(ex, builder.toString());
        }
    }

}
