/*
 * Attaches a fresh EntityRef handle to a node and writes an index, multiplied by a fixed constant,
 * into the node's Counter2 state, creating that state first if it is missing.
 */
package unnamed;

final class ComponentUtil {
    static final CacheBase attach(CacheBase node, int index) {
        // Must run first, because the index write below dereferences the state, which is null on a
        // node that never had one.
        ComponentUtil.ensureState(node);
        ((EntityHolder)node).handle = ComponentUtil.createHandle(node);
        ((Counter2)((Cursor2)node).state).value = index * -242807641;
        return node;
    }

    private static final void ensureState(final CacheBase node) {
        // An existing state is kept, so a repeated attach overwrites only its value.
        if (((Cursor2)node).state == null) {
            ((Cursor2)node).state = new Counter2(-67);
        }
    }
    
    private static final EntityRef createHandle(final CacheBase owner) {
        return new EntityRef(owner);
    }
}
