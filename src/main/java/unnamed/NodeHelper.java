/*
 * Sets up a CacheBase node as a keyed entry and compares such entries through NodeRef wrappers.
 * attach creates the meta Table if it is absent, then stores a NodeRef pointing back to the node,
 * the key and the data, and returns the same node.
 */
package unnamed;

final class NodeHelper {

    static final CacheBase attach(final CacheBase node, final Object key, final Object data) {
        ensureState(node);
        ((EntityHolder) node).ref = new NodeRef(node);
        ((Cursor2) node).key = key;
        ((Entity) node).data = data;
        return node;
    }

    private static final void ensureState(final CacheBase node) {
        if (((ArrayFrame) node).meta == null) {
            ((ArrayFrame) node).meta = new Table(-79);
        }
    }

    /**
     * Only a NodeRef with a non-null node gives a result, which is whether the two nodes' data are
     * equal. Any other argument, including a NodeRef with a null node, ends in
     * IllegalArgumentException.
     */
    static final boolean equalsNode(final CacheBase node, final Object second) {
        try {
            if (second instanceof NodeRef) {
                if (((NodeRef) second).node != null) {
                    return ((Entity) node).data.equals(((Entity) ((NodeRef) second).node).data);
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (final IllegalArgumentException e) {
            throw e;
        }
        throw new IllegalArgumentException();
    }

    /**
     * that must be a NodeRef, and the meta of both nodes must be a Key. The two values are
     * compared after the same long multiplication, giving -1, 1 or 0.
     */
    static final int compareNodes(final CacheBase self, final Object that) {
        final CacheBase other = (that == null) ? null : ((NodeRef) that).node;
        return (long) ((Key) ((ArrayFrame) self).meta).value * 2810847034109779225L <
                (long) ((Key) ((ArrayFrame) other).meta).value * 2810847034109779225L ? -1 :
                ((long) ((Key) ((ArrayFrame) self).meta).value * 2810847034109779225L >
                        (long) ((Key) ((ArrayFrame) other).meta).value * 2810847034109779225L ? 1 : 0);
    }
}
