/*
 * Holds static helpers that read update records from a WidgetLayout packet and push looked-up
 * values onto a node. A class initializer fills the string table used in error messages and
 * creates shared nodes. Both entry points catch any RuntimeException and rewrap it through
 * ErrorWrapper with a message built from their arguments. For node and packet, that message
 * records only whether each one was null.
 */
package unnamed;

final class PacketDispatch {
    /**
     * Increments once for each processUpdate call.
     */
    static int callDepth;
    static CacheBase pendingTarget;
    static CacheBase cachedNode;
    /**
     * Increments once each time decodeUpdate reaches the end of a record.
     */
    static int invocationCount;
    static CacheBase defaultNode;
    private static final String[] strings;

    /**
     * Reads opcode bytes until it finds a zero. Opcode 1 decodes an encoded value into the node's
     * UpdateTarget content, which requires node to be an EntityHolder. Any other nonzero opcode is
     * consumed with no payload.
     */
    static final void decodeUpdate(int sync, CacheBase node, WidgetLayout packet) {
        int[] constants = Config3.constants;

        try {
            while (true) {
                int opcode = packet.readUnsignedByte(-922414264);
                // ~opcode is −1 only when opcode is 0, so a zero byte ends the record.
                if (-1 == ~opcode) {
                    if (sync > constants[49]) {
                        pendingTarget = (CacheBase) null;
                    }

                    ++invocationCount;
                    if (null == node) {
                        return;
                    }

                    if (~node.kind != constants[108]) {
                        return;
                    }

                    return;
                }

                // Opcode 1 is the only one that reads anything further from the packet.
                if (opcode == 1) {
                    ((UpdateTarget) ((EntityHolder) node).content).value = ValueDecoder.decode(packet.readEncoded((byte) constants[21]), (byte) constants[213]);
                }
            }
        } catch (RuntimeException ex) {
            // Null arguments are reported as one of two table strings, so building the message
            // never dereferences them.
            throw ErrorWrapper.wrap(ex, strings[3] + sync + (char) constants[3] + (node != null ? strings[1] : strings[0]) + (char) constants[3] + (packet != null ? strings[1] : strings[0]) + (char) constants[4]);
        }
    }

    static final void processUpdate(int opcode, CacheBase node) {
        try {
            ++callDepth;
            // Pops an int from the node's stack, using an index taken from the cursor state.
            int value = ((int[]) ((Container) node).stack)[(((Cursor3) ((Cursor2) node).state).position -= -301240963) * -674876459];
            if (opcode != 125) {
                defaultNode = (CacheBase) null;
            }
            // The opcode is XORed with 51 before the lookup, and the result is pushed back onto
            // the same node.
            ResultSink.push((byte) -124, node, Spawner.lookup(opcode ^ 51, value));
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, strings[2] + opcode + ',' + (node != null ? strings[1] : strings[0]) + ')');
        }
    }

    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        int pos = 0;
        int len = chars.length;

        while (len > pos) {
            char c = chars[pos];
            byte b;
            switch (pos % 5) {
                case 0:
                    b = 96;
                    break;
                case 1:
                    b = 126;
                    break;
                case 2:
                    b = 83;
                    break;
                case 3:
                    b = 14;
                    break;
                default:
                    b = 52;
            }

            chars[pos++] = (char) (c ^ b);
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-character strings get this extra XOR before the cycling key is applied.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '4');
        }

        return chars;
    }

    static {
        // Encoded strings are stored reversed.
        String[] decoded = new String[4];
        String source = "";
        decoded[0] = decodeString(stringToChars(new StringBuilder(source).reverse().toString()));
        String source1 = "";
        decoded[1] = decodeString(stringToChars(new StringBuilder(source1).reverse().toString()));
        String source2 = "";
        decoded[2] = decodeString(stringToChars(new StringBuilder(source2).reverse().toString()));
        String source3 = "";
        decoded[3] = decodeString(stringToChars(new StringBuilder(source3).reverse().toString()));
        // The table is assigned before the nodes are created, so error messages can use it from
        // then on.
        strings = decoded;
        cachedNode = Factory.create(new EntityHolder(55), (byte) -76, 41, -1);
        defaultNode = Factory.create(new Cursor2(-20), 125, false);
    }
}
