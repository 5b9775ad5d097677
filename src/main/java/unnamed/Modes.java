/*
 * Holds three objects built once during class initialisation, plus a default format. findMember
 * checks whether an object's definition has a member with a given name and descriptor. It
 * lowercases both strings and hashes them with KeyHasher. The name is resolved to an index in the
 * definition's name table, and the descriptor is then looked up in that index's member table.
 * Runtime failures are rethrown through ErrorWrapper with the code and, for each argument, a tag
 * chosen by whether it is null.
 */
package unnamed;

final class Modes {
    /**
     * Incremented on every findMember call, including calls that return early or throw.
     */
    static int callCount;
    static int spare;
    static GameObject primary;
    static GameObject secondary;
    static CacheBase tertiary;
    // The format of a sprite that is drawn into (TileSprite): four bytes.
    static CacheBase DEFAULT_FORMAT = TextureFormat.rgba;
    private static final String[] strings;

    static {
        // Three message fragments, each a reversed literal passed through charsOf and xorDecode;
        // only findMember's error path uses them.
        String[] ss = new String[3];
        String s = "";
        ss[0] = xorDecode(charsOf(new StringBuilder(s).reverse().toString()));
        String s1 = "";
        ss[1] = xorDecode(charsOf(new StringBuilder(s1).reverse().toString()));
        String s2 = "";
        ss[2] = xorDecode(charsOf(new StringBuilder(s2).reverse().toString()));
        strings = ss;
        primary = Factories.create(true, new Actor(-20), 522, -408113729);
        secondary = RecordFactory.create(9, (byte) -111, new Chain(55), 3);
        tertiary = ChainConfigurator.configure(0, new Chain(55), 1);
    }

    private static String xorDecode(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 99;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] charsOf(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x63;
        }
        return cs;
    }

    static final boolean findMember(int code, CacheBase object, String name, String descriptor) {
        try {
            Modes.callCount++;
            // Any code below 111 returns true without any lookup: 110 returns true, while 111
            // continues.
            if (code < 111) {
                return true;
            }
            if (!Validator.isReady(true, object)) {
                return false;
            }
            // Lowercasing makes the lookup case-insensitive. A null name or descriptor throws
            // NullPointerException here, and the catch below wraps it.
            name = name.toLowerCase();
            descriptor = descriptor.toLowerCase();
            int index = IntHashTable.findValue((CacheBase) ((ColumnsB) ((Entity) object).definition).nameTable, KeyHasher.hash(name, (byte) 111));
            // The name's index must exist on the object before it can be used to pick a member
            // table.
            if (!StreamDecoder.hasIndex(object, index, -119)) {
                return false;
            }
            return Viewport.contains(index, (byte) 65, object, IntHashTable.findValue(((CacheBase[]) ((TableSet) ((Entity) object).definition).memberTables)[index], KeyHasher.hash(descriptor, (byte) 111)));
        } catch (RuntimeException e) {
            StringBuilder builder;
            String objectTag;
            objectCheck: {
                try {
                    // The message starts with strings[0] and the code. Each argument then adds
                    // strings[2] if it is non-null or strings[1] if it is null, with commas
                    // between and ')' at the end.
                    builder = new StringBuilder().append(strings[0]).append(code).append(',');
                    if (object != null) {
                        objectTag = strings[2];
                        break objectCheck;
                    }
                } catch (RuntimeException ex) {
                    throw ex;
                }
                objectTag = strings[1];
            }
            StringBuilder objectBuilder;
            String nameTag;
            nameCheck: {
                try {
                    objectBuilder = builder.append(objectTag).append(',');
                    if (name != null) {
                        nameTag = strings[2];
                        break nameCheck;
                    }
                } catch (RuntimeException ex) {
                    throw ex;
                }
                nameTag = strings[1];
            }
            StringBuilder nameBuilder;
            String descTag;
            descCheck: {
                try {
                    nameBuilder = objectBuilder.append(nameTag).append(',');
                    if (descriptor != null) {
                        descTag = strings[2];
                        break descCheck;
                    }
                } catch (RuntimeException ex) {
                    throw ex;
                }
                descTag = strings[1];
            }
            throw ErrorWrapper.wrap(e, nameBuilder.append(descTag).append(')').toString());
        }
    }
}
