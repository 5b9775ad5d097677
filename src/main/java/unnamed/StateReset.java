/*
 * resetAll returns a wide spread of shared static state to empty. It rebuilds the default type's
 * queue and zeroes its position and size, then nulls the slot, item and flagged-entry arrays. It
 * clears both cache tables and their counters and drops the outline, selection, hover and focus
 * targets before refreshing the display and resetting audio. Its numeric arguments and loop bounds
 * come from Config3.values.
 */
package unnamed;

class StateReset extends IndexedNode
{

    int                                                                      index;
    static int                                                               sceneIndex;
    static int                                                               resetCount;
    /**
     * Decoded once at class load with this class's own key cycle, which differs from the one in
     * ResourceLookup.
     */
    private static final String                                              errorPrefix = decodeChars(stringToChars(""));
    /**
     * Starts as a list around a new Entity; resetAll sets it to null unless x equals
     * constants[130].
     */
    static                                                                   CacheBase sceneRef = ListOps.createList(new Entity(-35));

    StateReset(int index)
    {
      super(index);
    }

    static final void resetAll(byte x)
    {
        // shared table of numeric constants
        int[] constants = Config3.values;
        try
        {
            resetCount++;
            Notifier.signal(constants[47]);
            CacheBase _iter = Info.defaultType;
            ((QueueOwner) _iter).queue = Queues.create(
                new Cursor2(constants[10]), (byte) constants[24]);
            ((Cursor3) ((Cursor2) _iter).value).position = 0;
            ((SizeZ) ((Cursor2) _iter).value).size = 0;
            // ~_iter.type == constants[8] means the type equals -constants[8] - 1.
            if (_iter != null
                && ((~_iter.type == constants[8] && ((Cursor2) _iter).value.equals(false))
                    || _iter.type == constants[280]))
            {
                ((Object[]) Strings.table[3])[4] = null;
            }
            for (int i = 0; i < NodeSlots.slots.length; i++)
                NodeSlots.slots[i] = null;
            for (int i = 0; i < Sized2.items.length; i++)
                Sized2.items[i] = null;
            Reloader.reset(true);
            // ~i > constants[318] is the same as i < -constants[318] - 1, so with constants[318]
            // at -11, entries 0 to 9 are cleared.
            for (int i = 0; ~i > constants[318]; i++)
                Flagged.entries[i] = null;
            BaseTable.count = 0;
            CacheTables.clear(PrimaryCache.table);
            CacheCounter.count = 0;
            CacheTables.clear(SecondaryCache.table);
            Buffers.reset((byte) constants[270]);
            Progress.value = 0;
            Loader.clear(constants[200], EntityRenderer.groundEntity);
            Outline.current = null;
            Selection.target = null;
            if (x != constants[130])
                sceneRef = (CacheBase) null;
            BoolUtil.state = null;
            Surface.time = 0L;
            Hover.target = null;
            Focus.target = null;
            Display.refresh(false);
            Audio.reset(constants[75]);
        }
        catch (RuntimeException e)
        {
            // The message joins the decoded prefix, x and the character taken from constants[4].
            throw ErrorWrapper.wrap(e, errorPrefix + x + (char) constants[4]);
        }
    }


  private static char[] stringToChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x0e);
        return chars;
    }

    private static String decodeChars(char[] src)
    {
        char[] chars = src;
        int length = chars.length;
        for (int index = 0; length > index; index++)
        {
            int key;
            switch (index % 5)
            {

                case 0:
                    key = 49;
                    break;

                case 1:
                    key = 52;
                    break;

                case 2:
                    key = '\u0071';
                    break;

                case 3:
                    key = 57;
                    break;

                default:
                    key = 14;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
