/*
 * Three walk methods restore the actor's key and look it up in their own index table. When a
 * target value is found, they pass its frame node, the actor's restored index, a per-kind option
 * and the key to ActionDispatcher.dispatch, and return true only then. applyState pops a script
 * string, trims a trailing character when SuffixParser yields codes, and installs the formatted
 * text and codes on a component. Runtime exceptions are rethrown through ErrorWrapper with the
 * arguments listed, objects only as null or not.
 */
package unnamed;

final class ActorRouter {
    static int applyCount;
    /**
     * Counts calls to the three walk methods; it is bumped before the skip check, so skipped calls
     * are counted too.
     */
    static int walkCount;
    static CacheBase primaryTarget;
    static CacheBase secondaryTarget;
    static boolean active;
    static CacheBase tertiaryTarget;
    static Node[] targets;
    /**
     * Message fragments decoded once at class load; the handlers pick entry 1 or 0 by whether an
     * argument is non-null.
     */
    private static final String[] strings;

    static {
        String[] table = new String[4];
        String encoded0 = "";
        table[0] = decrypt(toChars(new StringBuilder(encoded0).reverse().toString()));
        String encoded1 = "";
        table[1] = decrypt(toChars(new StringBuilder(encoded1).reverse().toString()));
        String encoded2 = "";
        table[2] = decrypt(toChars(new StringBuilder(encoded2).reverse().toString()));
        String encoded3 = "";
        table[3] = decrypt(toChars(new StringBuilder(encoded3).reverse().toString()));
        strings = table;

    }

    static {
        primaryTarget = Factory.create(new EntityHolder(55), (byte) -69, 83, -1);
        active = false;
        secondaryTarget = Factory.create(new Cursor2(-20), 773, false);
        tertiaryTarget = Factory.create(new Cursor2(-20), 114, false);
    }

    static final boolean walkToNpc(boolean skip, Node actor) {

        try {
            walkCount++;
            // A skipped call does no lookup and dispatches nothing.
            if (skip) return false;
            // stored keys are multiplied by a constant; the product restores the real key
            TableEntry entry = (TableEntry) CacheTables.findEntry(NpcIndex.table,
                    1554697339 * ((KeyedFrame) ((Cursor2) actor).content).key);
            // A missing entry and an entry with a null value both end the call with false.
            CacheBase target = null != entry ? entry.value : null;
            if (null == target) return false;
            LinkedFrame frame = (LinkedFrame) ((Cursor2) target).content;
            // The target's frame node is passed as null when the target has no frame; the index
            // and key are both restored by their multipliers.
            ActionDispatcher.dispatch(-1, false, frame != null ? frame.node : null, -1835941395 * ((Counter2) ((Cursor2) actor).content).index, NpcOption.option, 1554697339 * ((KeyedFrame) ((Cursor2) actor).content).key);
            return true;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + skip + ',' + (null != actor ? strings[1] : strings[0]) + ')');
        }
    }

    /**
     * Same steps as walkToNpc, but the lookup uses ObjectIndex.table and the option is
     * ObjectOption.option.
     */
    static final boolean walkToObject(boolean skip, Node actor) {

        try {
            walkCount++;
            if (skip) return false;
            TableEntry entry = (TableEntry) CacheTables.findEntry(ObjectIndex.table, 1554697339 * ((KeyedFrame) ((Cursor2) actor).content).key);
            CacheBase target = null != entry ? entry.value : null;
            if (null == target) return false;
            LinkedFrame frame = (LinkedFrame) ((Cursor2) target).content;
            ActionDispatcher.dispatch(-1, false, frame != null ? frame.node : null, -1835941395 * ((Counter2) ((Cursor2) actor).content).index, ObjectOption.option, ((KeyedFrame) ((Cursor2) actor).content).key * 1554697339);
            return true;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + skip + ',' + (null != actor ? strings[1] : strings[0]) + ')');
        }
    }

    /**
     * Works in place on the array from toChars, XORing character i with key character i mod 5, and
     * interns the result so equal texts share one instance.
     */
    private static String decrypt(char[] chars) {
        // repeating five-character XOR key
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ "ZqM0K".charAt(i % "ZqM0K".length()));
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character text is changed here, by an extra XOR with 'K'; other lengths pass
     * through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars;
        int i = (chars = text.toCharArray()).length;
        if (i == 1) {
            chars[0] ^= 'K';
        }
        return chars;
    }

    static final void applyState(Node component, Node script, Node extra, int guard) {

        try {
            applyCount++;
            // The stack pointer is lowered before the read, so the slot read is the new pointer
            // decoded by its multiplier; the pointer stays lowered afterwards.
            String text = (String) ((Object[]) ((ArrayFrame) script).data)[(((IntFrame) ((Cursor2) script).content).stackPointer -= 364214559) * 815710943];
            int[] codes = SuffixParser.parse(script, text, 5171);
            // When codes are found the last character is dropped, so "abc" becomes "ab".
            if (codes != null) text = text.substring(0, -1 + text.length());
            // guard does not affect the text update; a value of 46 or less only clears the shared
            // active flag.
            if (guard <= 46) active = false;
            ((TextComponent) component).text = TextFormatter.format(text, (byte) 86, script);
            ((ComponentState) ((Entity) component).state).changed = true;
            ((SuffixHolder) component).suffixCodes = codes;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[2] + (null != component ? strings[1] : strings[0]) + ',' + (null != script ? strings[1] : strings[0]) + ',' + (null != extra ? strings[1] : strings[0]) + ',' + guard + ')');
        }
    }

    /**
     * Same steps as walkToNpc, but the lookup uses PlayerIndex.table and the option is
     * PlayerOption.id.
     */
    static final boolean walkToPlayer(boolean skip, Node actor) {

        try {
            walkCount++;
            if (skip) return false;
            TableEntry entry = (TableEntry) CacheTables.findEntry(PlayerIndex.table,
                    1554697339 * ((KeyedFrame) ((Cursor2) actor).content).key);
            CacheBase target = null != entry ? entry.value : null;
            if (null == target) return false;
            LinkedFrame frame = (LinkedFrame) ((Cursor2) target).content;
            ActionDispatcher.dispatch(-1, false, frame != null ? frame.node : null, -1835941395 * ((Counter2) ((Cursor2) actor).content).index, PlayerOption.id, ((KeyedFrame) ((Cursor2) actor).content).key * 1554697339);
            return true;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + skip + ',' + (null != actor ? strings[1] : strings[0]) + ')');
        }
    }
}
