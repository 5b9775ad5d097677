/*
 * Holds two NodeFactory nodes, paired in targetPair with primaryTarget first; the static blocks
 * run in textual order, so both nodes exist before the pair is built. checkReady passes a target's
 * content and a stat id to StreamChecker. processQueue walks GameData.pending, clearing the
 * enabled flag of nodes that have it and refreshing the others by their restored index. Both first
 * check their last argument with a division that throws on a zero quotient, and both wrap runtime
 * exceptions through ErrorWrapper.
 */
package unnamed;

import java.io.IOException;

final class GameStateUpdater {
    static Node fallbackTarget;

    static int tickCount;

    static int callCount;
    static Node primaryTarget;

    static Node[] targetPair;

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

        fallbackTarget = NodeFactory.create((byte) -43, new Prototype(114));

        primaryTarget = NodeFactory.create((byte) -43, new Prototype(114));

    }

    static {
        targetPair = new Node[2];
        targetPair[0] = primaryTarget;
        targetPair[1] = fallbackTarget;
    }

    private static String decrypt(char[] chars) {

        // repeating five-character XOR key
        for (int i = 0; i < chars.length; i++) {

            // Works in place, XORing character i with key character i mod 5, then interns the
            // result.
            chars[i] = (char) (chars[i] ^ "y\u0012A=Y"
                    .charAt(i % "y\u0012A=Y".length()));
        }

        return new String(chars).intern();
    }


    static final boolean checkReady(Node targetRef, int statId, int threshold) throws IOException {

        try {
            // throws ArithmeticException when the threshold is out of range
            int divSeed = (threshold - -58) / 62;
            int ignored = 91 / divSeed;
            callCount++;

            // A null target is reported as IllegalStateException, which the handler also wraps.
            if (targetRef == null) throw new IllegalStateException();

            return StreamChecker.check(false, (Node) ((Cursor2) targetRef).content, statId);

        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e,
                    strings[2] + (
                            targetRef != null ? strings[3] : strings[1])
                            + ',' + statId + ','
                            + threshold + ')');
        }
    }

    /**
     * Only one-character texts change, by an extra XOR with 'Y'.
     */
    private static char[] toChars(String text) {
        char[] chars;
        int i = (chars = text.toCharArray()).length;
        if (i == 1) {
            chars[0] ^= 'Y';
        }

        return chars;
    }


    static final void processQueue(byte seed) {

        // The stop flag is read once, before the loop, so a request made while the queue is being
        // processed is not seen by this call.
        boolean stopRequested = client.stopRequested;

        try {
            tickCount++;

            // throws ArithmeticException when the seed is out of range
            int divSeed = (seed - -9) / 36;
            int ignored = -5 / divSeed;

            QueueEntry first = (QueueEntry) CacheTables.iterFirst(GameData.pending);
            Node node = first != null ? first.node : null;
            do {
                // The loop ends on the first null node, or at once when stopping was requested at
                // entry.
                if (null == node) break;
                if (stopRequested) break;
                try {
                    if (((DrawHelper) ((Entity) node).state).enabled) {
                        try {
                            ((DrawHelper) ((Entity) node).state).enabled = false;
                        } catch (RuntimeException e3) {
                            throw e3;
                        }
                    } else {
                        try {
                            // Nodes without the enabled flag are refreshed by their index,
                            // restored with its multiplier.
                            int logicalId = ((Counter2) ((Cursor2) node).content).index * 1372100917;
                            Refresher.refresh(logicalId, (byte) -70);
                        } catch (RuntimeException e2) {
                            throw e2;
                        }
                    }
                } catch (RuntimeException e1) {
                    throw e1;

                }

                // The next node comes from pollFirst on the same pending table; a null entry ends
                // the loop at the next check.
                QueueEntry next = (QueueEntry) CacheTables.pollFirst(GameData.pending);
                node = next == null ? null : next.node;

            } while (!stopRequested);

        } catch (RuntimeException e) {

            throw ErrorWrapper.wrap(e,
                    strings[0] + seed + ')');
        }
    }

}
