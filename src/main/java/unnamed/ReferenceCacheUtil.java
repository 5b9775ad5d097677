/*
 * Gives a cache node a Config state if it has none, registers the node under a key, and then
 * attaches the payload through a SoftReference. The two wrap methods differ only in the registry
 * they use; isValid always returns true.
 */
package unnamed;

import java.lang.ref.SoftReference;

final class ReferenceCacheUtil {
    static final CacheBase wrapWithKey(CacheBase node, Object payload, int key) {
        if (((Cursor2) node).state == null) {
            ((Cursor2) node).state = new Config(-100);
        }

        KeyRegistry.register(node, key);
        ((Entity) node).reference = new SoftReference(payload);
        return node;
    }

    static final CacheBase wrapWithHash(CacheBase node, Object payload, int key) {
        if (((Cursor2) node).state == null) {
            ((Cursor2) node).state = new Config(-100);
        }

        HashRegistry.register(node, key);
        ((Entity) node).reference = new SoftReference(payload);
        return node;
    }

    static final boolean isValid(CacheBase node) {
        return true;
    }
}
