/*
 * Static helpers for a circular doubly linked list whose sentinel head node is stored on the list
 * object, with a separate cursor field for walking it. init must run first: it creates the
 * sentinel and links it to itself, so the other methods test for emptiness by comparing head.next2
 * with head rather than with null. The insert methods splice a node between two neighbours, first
 * unlinking it if it has a prev2 link, so a node moves instead of being linked twice. takeNext
 * starts a walk at the first element and the nextFromCursor methods continue it.
 */
package unnamed;

final class QueueUtil {

    private static final void initHead(CacheBase list) {
        ((EntityHolder)(list)).head = new LinkedNode();
    }

    static final LinkedNode takeNext(CacheBase list) {
        LinkedNode result;
        LinkedNode first = ((LinkedNode)((EntityHolder)(list)).head).next2;
        // The head node is a sentinel; reaching it means the list is exhausted
        if((first == ((EntityHolder)(list)).head)) {
            ((Cursor2)(list)).cursor = null;
            result = null;
        } else {
            ((Cursor2)(list)).cursor = first.next2;
            result = first;
        }
        return result;
    }

    static final void insertBefore(LinkedNode node, LinkedNode successor) {
        if((null != node.prev2)) {
            node.unlink2();
        }
        // Both neighbours are read through successor before any link is rewritten; reordering
        // these four assignments would lose successor.prev2.
        node.prev2 = successor.prev2;
        // Example: with head <-> A, inserting N before A gives head <-> N <-> A.
        node.next2 = successor;
        node.prev2.next2 = node;
        node.next2.prev2 = node;
    }

    /**
     * Unlinks the first element repeatedly until head.next2 is head again, then returns.
     */
    static final void clearAll(CacheBase list) {
        while(true) {
            boolean hasNodes = (((LinkedNode)((EntityHolder)(list)).head).next2 != ((EntityHolder)(list)).head);
            if((!hasNodes)) {
                if((list == null)) {
                    return;
                }
                if((list.state == 5)) {
                    return;
                }
                if((list.state == (-20))) {
                    return;
                }
                if((list.state == 79)) {
                    return;
                }
                return;
            }
            LinkedNode first = ((LinkedNode)((EntityHolder)(list)).head).next2;
            first.unlink2();
        }
    }

    /**
     * Returns the node under the cursor and advances the cursor; at the sentinel the cursor
     * becomes null and null is returned. Needs takeNext to have set the cursor first.
     */
    static final LinkedNode nextFromCursor(CacheBase list) {
        LinkedNode current = ((LinkedNode)((Cursor2)(list)).cursor);
        if((current == ((EntityHolder)(list)).head)) {
            ((Cursor2)(list)).cursor = null;
            return null;
        }
        ((Cursor2)(list)).cursor = current.next2;
        return current;
    }

    /**
     * Detaches and returns the first element, or null when only the sentinel is left; pollFirst
     * and removeFirst take the same steps.
     */
    static final LinkedNode remove(CacheBase list) {
        LinkedNode first = ((LinkedNode)((EntityHolder)(list)).head).next2;
        if((first == ((EntityHolder)(list)).head)) {
            return null;
        }
        first.unlink2();
        return first;
    }

    static final int size(CacheBase list) {
        int count = 0;
        if((list == null)) {
        } else if((list.state == 110)) {
            pollFirst(null);
        }
        // Counts by walking next2 from the sentinel back to it, so an empty list gives 0.
        LinkedNode node = ((LinkedNode)((EntityHolder)(list)).head).next2;
        while((node != ((EntityHolder)(list)).head)) {
            count++;
            node = node.next2;
        }
        return count;
    }

    static final void addLast(CacheBase list, LinkedNode node) {
        if((null != node.prev2)) {
            node.unlink2();
        }
        // head.prev2 is the current last node; on an empty list it is the sentinel, so the node
        // becomes the only element.
        node.prev2 = ((LinkedNode)((EntityHolder)(list)).head).prev2;
        node.next2 = ((LinkedNode)((EntityHolder)(list)).head);
        node.prev2.next2 = node;
        node.next2.prev2 = node;
    }

    static final LinkedNode nextFromCursorAlt(CacheBase list) {
        LinkedNode current = ((LinkedNode)((Cursor2)(list)).cursor);
        if((current == ((EntityHolder)(list)).head)) {
            ((Cursor2)(list)).cursor = null;
            return null;
        }
        ((Cursor2)(list)).cursor = current.next2;
        return current;
    }

    static final LinkedNode pollFirst(CacheBase list) {
        LinkedNode first = ((LinkedNode)((EntityHolder)(list)).head).next2;
        if((first == ((EntityHolder)(list)).head)) {
            return null;
        }
        first.unlink2();
        return first;
    }

    static final CacheBase init(CacheBase list) {
        ((Entity)(list)).iterator = createCursor(list);
        // The cursor iterable is attached before the sentinel exists.
        initHead(list);
        // An empty list is a sentinel pointing to itself in both directions
        ((LinkedNode)((EntityHolder)(list)).head).next2 = ((LinkedNode)((EntityHolder)(list)).head);
        ((LinkedNode)((EntityHolder)(list)).head).prev2 = ((LinkedNode)((EntityHolder)(list)).head);
        return list;
    }

    static final LinkedNode removeFirst(CacheBase list) {
        LinkedNode first = ((LinkedNode)((EntityHolder)(list)).head).next2;
        if((first == ((EntityHolder)(list)).head)) {
            return null;
        }
        first.unlink2();
        return first;
    }

    static final void insertAfterAlt(LinkedNode node, LinkedNode predecessor) {
        if((null != node.prev2)) {
            node.unlink2();
        }
        // Passing the sentinel as predecessor inserts the node at the front.
        node.prev2 = predecessor;
        node.next2 = predecessor.next2;
        node.prev2.next2 = node;
        node.next2.prev2 = node;
    }

    private static final CursorIterable createCursor(CacheBase list) {
        return new CursorIterable(list);
    }

}
