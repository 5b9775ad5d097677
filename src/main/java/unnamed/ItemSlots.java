/*
 * Static helpers over chain tables, state nodes and a script's int stack. storeItem appends a link
 * to the chain for a slot derived from its key, keeping the table's heads and tails arrays in
 * step. resetFlags and resetState share one body that writes a fixed value to a state's key and
 * clears its current entry. updateStat and updateStatCopy share one body that looks up an id from
 * the stack through Spawner and writes the source's decoded value back. Runtime exceptions are
 * wrapped through ErrorWrapper.
 */
package unnamed;

final class ItemSlots {
    static CacheBase sharedTarget;
    static byte[][][] tileFlags;
    static int tickCount;
    static int updateCount;
    static int lastValue;
    static int opCount;
    private static final String[] strings;

    static {
        String[] table = new String[5];
        String encoded0 = "";
        table[0] = decrypt(toChars(new StringBuilder(encoded0).reverse().toString()));
        String encoded1 = "";
        table[1] = decrypt(toChars(new StringBuilder(encoded1).reverse().toString()));
        String encoded2 = "";
        table[2] = decrypt(toChars(new StringBuilder(encoded2).reverse().toString()));
        String encoded3 = "";
        table[3] = decrypt(toChars(new StringBuilder(encoded3).reverse().toString()));
        String encoded4 = "";
        table[4] = decrypt(toChars(new StringBuilder(encoded4).reverse().toString()));
        strings = table;
    }

    static {
        sharedTarget = Registry2.register(15, 10, new EntityHolder(55), 7);
    }

    static final void resetFlags(int guard, Node state) {
        try {
            ((Key) ((ArrayFrame) state).data).value = -112948133370158713L;
            ((Registry3) state).current = null;
            tickCount++;
            // Any guard other than 10 sets lastValue to -75; the reset itself happens for every
            // guard.
            if (guard != 10) lastValue = -75;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[1] + guard + ',' + (null != state ? strings[2] : strings[0]) + ')');
        }
    }

    private static String decrypt(char[] chars) {
        // repeating five-character XOR key
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ "WiHGK".charAt(i % "WiHGK".length()));
        }
        return new String(chars).intern();
    }

    static final void storeItem(int key, ChainLink link, int guard, Node table) {
        try {
            opCount++;
            // The shift count is masked to its low five bits, which here are 5, so slot is key >>
            // 5: key 70 gives slot 2, and a negative key gives a negative slot, so the array
            // access throws.
            int slot = key >> 2087985381;
            ChainLink tail = ((ChainLink[]) ((Holder) table).tails)[slot];
            // append after the current tail, or start the chain when the slot is empty
            if (null != tail) tail.next = link;
            else {
                ((ChainLink[]) ((HeadTable) table).heads)[slot] = link;
            }
            ((ChainLink[]) ((Holder) table).tails)[slot] = link;
            link.key = key;
            // Any guard other than -301240963 clears sharedTarget after the link is stored.
            if (guard != -301240963) sharedTarget = null;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + key + ',' + (null != link ? strings[2] : strings[0]) + ',' + guard + ',' + (null != table ? strings[2] : strings[0]) + ')');
        }
    }

    static final void updateStat(Node script, int offset) {

        try {
            updateCount++;
            // The position is first raised by the encoded step and the id is read at the raised
            // slot. The write below lowers it by the same step, so the position ends unchanged and
            // the result lands at offset plus the restored original position.
            CacheBase entry = Spawner.lookup(78, ((int[]) ((Container) script).intStack)[(((Cursor3) ((Cursor2) script).content).position -= -301240963) * -674876459]);
            ((int[]) ((Container) script).intStack)[offset + -674876459 * (((Cursor3) ((Cursor2) script).content).position -= 301240963)] = ((StatSource) ((EntityHolder) entry).source).value * -145147787;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[4] + (null != script ? strings[2] : strings[0]) + ',' + offset + ')');
        }
    }

    private static char[] toChars(String text) {
        char[] chars;
        int i = (chars = text.toCharArray()).length;
        if (i == 1) {
            // Only one-character texts change, by an extra XOR with 'K'.
            chars[0] ^= 'K';
        }
        return chars;
    }

    /**
     * Same body as resetFlags: a fixed value goes into the key, current is cleared, and lastValue
     * is set to -75 for any guard but 10.
     */
    static final void resetState(int guard, Node state) {

        try {
            ((Key) ((ArrayFrame) state).data).value = -112948133370158713L;
            ((Registry3) state).current = null;
            tickCount++;
            if (guard != 10) lastValue = -75;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[1] + guard + ',' + (null != state ? strings[2] : strings[0]) + ')');
        }
    }

    static final void updateStatCopy(Node script, int offset) {

        try {
            updateCount++;
            // Same steps as updateStat, including the net-unchanged stack position.
            CacheBase entry = Spawner.lookup(78, ((int[]) ((Container) script).intStack)[(((Cursor3) ((Cursor2) script).content).position -= -301240963) * -674876459]);
            ((int[]) ((Container) script).intStack)[offset + -674876459 * (((Cursor3) ((Cursor2) script).content).position -= 301240963)] = ((StatSource) ((EntityHolder) entry).source).value * -145147787;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[4] + (null != script ? strings[2] : strings[0]) + ',' + offset + ')');
        }
    }
}
