/*
 * Keeps a hash table of AbstractTask nodes whose buckets are circular doubly linked lists, each
 * headed by a sentinel that links to itself when empty. createTable must run first; insertNode and
 * putNode then append nodes at a bucket's tail. Lookups and walks keep their progress on the table
 * itself: the id lookups save the id in key.hash and their position in cursor, which
 * removeNextNode resumes, while firstNode and nextNode walk all buckets through bucketIndex on
 * config and iterNode. Two searches or walks on one table therefore overwrite each other's
 * position.
 */
package unnamed;

final class CacheUtil {
    /**
     * Appends node at the tail of id's bucket, just before the sentinel; a node already linked is
     * unlinked first, so a repeat call moves it rather than linking it twice. The bucket is id
     * masked with bucketCount times the constant, minus one, the same value the loops use as the
     * number of buckets, so every bucket is reachable only when that number is a power of two:
     * with 8 buckets, id 13 lands in bucket 13 & 7 = 5.
     */
    static final void insertNode(CacheBase table, AbstractTask node, long id) {
        if (node.prev != null) {
            node.unlink();
        }

        AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int)(id & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];
        node.prev = head.prev;
        node.next = head;
        // These stores splice the node between the old tail and the sentinel; in an empty bucket
        // head.prev is the sentinel, so the node links to it on both sides.
        node.prev.next = node;
        node.next.prev = node;
        // The id is kept only multiplied by this constant; lookups compare the key times a second
        // constant with their id, so changing either constant changes which nodes match.
        node.key = id * 5639918234669828201L;

    }

    /**
     * Creates the config and key holders when missing, rewinds the walk, records size and fills a
     * new bucket array with self-linked sentinels, then returns the same table. A second call
     * replaces every bucket, dropping the nodes they held.
     */
    static final CacheBase createTable(CacheBase table, int size) {
        if (((EntityHolder) table).config == null) {
            ((EntityHolder) table).config = new Config(-100);
        }

        if (((Entity) table).key == null) {
            ((Entity) table).key = new Key(-18);
        }

        if (table != null && table.kind == -35 && ((Cursor2) table).cursor.equals(8)) {
            firstNode((CacheBase) null);
        }

        resetIterator(table);
        ((Config)((EntityHolder) table).config).bucketCount = size * -1145889279;
        ((ArrayFrame) table).buckets = new AbstractTask[size];

        // each bucket starts as an empty circular list headed by a sentinel
        for (int i = 0; i < size; ++i) {
            AbstractTask bucket = ((AbstractTask[]) ((ArrayFrame) table).buckets)[i] = new AbstractTask();
            bucket.next = bucket;
            bucket.prev = bucket;
        }

        return table;
    }

    /**
     * Same work as insertNode: unlink if linked, append at the tail of id's bucket, store the
     * multiplied key.
     */
    static final void putNode(CacheBase table, AbstractTask node, long id) {
        if (node.prev != null) {
            node.unlink();
        }

        AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int) (id & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.key = id * 5639918234669828201L;
    }

    /**
     * Returns the first node in id's bucket whose key times the constant equals id, or null,
     * leaving it linked. It first saves id times a constant in key.hash; on a match cursor is left
     * on the following node so removeNextNode can continue the search, and on a miss cursor
     * becomes null, so removeNextNode then returns null at once.
     */
    static final AbstractTask removeNodeByKey(CacheBase table, long id) {
        ((Key)((Entity) table).key).hash = id * -6704818209999239801L;
        AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int)(id & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];
        ((Cursor2) table).cursor = head.next;

        // Reaching the sentinel again ends the scan, so an empty bucket reads no key.
        while (((Cursor2) table).cursor != head) {
            if (((AbstractTask) ((Cursor2) table).cursor).key * -3439273888600307751L == id) {
                AbstractTask found = (AbstractTask) ((Cursor2) table).cursor;
                ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
                return found;
            }

            ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
        }

        ((Cursor2) table).cursor = null;
        if (table != null && table.kind == -122 && ((EntityHolder) table).config.equals(20) && ((EntityHolder) table).config.equals(28)) {
            collectNodes((CacheBase) null, (AbstractTask[]) null);
        }

        return null;
    }

    /**
     * Same search as removeNodeByKey, with the same effects on key.hash and cursor.
     */
    static final AbstractTask findNode(CacheBase table, long id) {
        ((Key)((Entity) table).key).hash = id * -6704818209999239801L;
        AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int)(id & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];
        ((Cursor2) table).cursor = head.next;

        while (((Cursor2) table).cursor != head) {
            if (((AbstractTask) ((Cursor2) table).cursor).key * -3439273888600307751L == id) {
                AbstractTask found = (AbstractTask) ((Cursor2) table).cursor;
                ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
                return found;
            }

            ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
        }

        ((Cursor2) table).cursor = null;
        if (table != null && table.kind == -122 && ((EntityHolder) table).config.equals(20) && ((EntityHolder) table).config.equals(28)) {
            collectNodes((CacheBase) null, (AbstractTask[]) null);
        }

        return null;
    }

    /**
     * Same search again, with the same effects on key.hash and cursor.
     */
    static final AbstractTask getNodeByKey(CacheBase table, long id) {
        ((Key)((Entity) table).key).hash = id * -6704818209999239801L;
        AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int)(id & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];
        ((Cursor2) table).cursor = head.next;

        while (((Cursor2) table).cursor != head) {
            if (((AbstractTask) ((Cursor2) table).cursor).key * -3439273888600307751L == id) {
                AbstractTask found = (AbstractTask) ((Cursor2) table).cursor;
                ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
                return found;
            }

            ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
        }

        ((Cursor2) table).cursor = null;
        if (table != null && table.kind == -122 && ((EntityHolder) table).config.equals(20) && ((EntityHolder) table).config.equals(28)) {
            collectNodes((CacheBase) null, (AbstractTask[]) null);
        }

        return null;
    }

    /**
     * Writes every node into out, bucket by bucket and in insertion order within a bucket, and
     * returns the count. out needs at least countNodes slots or the store throws
     * ArrayIndexOutOfBoundsException; an empty table returns 0.
     */
    static final int collectNodes(CacheBase table, AbstractTask[] out) {
        int count = 0;
        if (table != null && table.kind == 55 && ((EntityHolder) table).config.equals(3)) {
            resetIterator((CacheBase) null);
        }

        for (int i = 0; i < ((Config)((EntityHolder) table).config).bucketCount * -1009720831; ++i) {
            AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[i];

            for (AbstractTask node = head.next; node != head; node = node.next) {
                out[count++] = node;
            }
        }

        return count;
    }

    /**
     * Rewinds bucketIndex and returns nextNode's result: the first node of the first non-empty
     * bucket, or null.
     */
    static final AbstractTask firstNode(CacheBase table) {
        ((Counter2) ((EntityHolder) table).config).bucketIndex = 0;
        return nextNode(table);
    }

    /**
     * Same body as nextNode.
     */
    static final AbstractTask nextBucketNode(CacheBase table) {
        if (((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 > 0 && ((Registry3) table).iterNode != ((AbstractTask[]) ((ArrayFrame) table).buckets)[((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 - 1]) {
            AbstractTask node = (AbstractTask) ((Registry3) table).iterNode;
            ((Registry3) table).iterNode = node.next;
            return node;
        } else {
            while (((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 < ((Config)((EntityHolder) table).config).bucketCount * -1009720831) {
                AbstractTask node = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(((Counter2) ((EntityHolder) table).config).bucketIndex += 1804716977) * -1612473007 - 1].next;
                if (node != ((AbstractTask[]) ((ArrayFrame) table).buckets)[((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 - 1]) {
                    ((Registry3) table).iterNode = node.next;
                    return node;
                }
            }

            return null;
        }
    }

    /**
     * Walks every list, so the cost grows with buckets plus nodes; no count is cached.
     */
    static final int countNodes(CacheBase table) {
        int count = 0;

        for (int i = 0; i < ((Config)((EntityHolder) table).config).bucketCount * -1009720831; ++i) {
            AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[i];

            for (AbstractTask node = head.next; node != head; node = node.next) {
                ++count;
            }
        }

        return count;
    }

    private static final void resetIterator(CacheBase table) {
        ((Counter2) ((EntityHolder) table).config).bucketIndex = 0;
    }

    /**
     * Returns the next node of a walk begun by firstNode, or null when buckets run out. While
     * iterNode is not the sentinel of the bucket last entered, it is returned and moved on;
     * otherwise the loop steps bucketIndex and returns the first node of the next non-empty
     * bucket. With buckets [A], [], [B, C] the walk gives A, B, C, then null.
     */
    static final AbstractTask nextNode(CacheBase table) {
        if (((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 > 0 && ((Registry3) table).iterNode != ((AbstractTask[]) ((ArrayFrame) table).buckets)[((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 - 1]) {
            AbstractTask node = (AbstractTask) ((Registry3) table).iterNode;
            ((Registry3) table).iterNode = node.next;
            return node;
        } else {
            while (((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 < ((Config)((EntityHolder) table).config).bucketCount * -1009720831) {
                // The compound assignment steps bucketIndex before the read, so the bucket read is
                // the one just passed, matching the minus one in the test above.
                AbstractTask node = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(((Counter2) ((EntityHolder) table).config).bucketIndex += 1804716977) * -1612473007 - 1].next;
                if (node != ((AbstractTask[]) ((ArrayFrame) table).buckets)[((Counter2) ((EntityHolder) table).config).bucketIndex * -1612473007 - 1]) {
                    ((Registry3) table).iterNode = node.next;
                    return node;
                }
            }

            return null;
        }
    }

    /**
     * Continues the last id lookup: rebuilds the id from key.hash times a constant, scans on from
     * cursor within that bucket and returns the next match, left linked, or null once cursor is
     * null.
     */
    static final AbstractTask removeNextNode(CacheBase table) {
        if (((Cursor2) table).cursor == null) {
            return null;
        } else {
            // The bucket comes from the saved hash so the scan knows which sentinel ends it.
            AbstractTask head = ((AbstractTask[]) ((ArrayFrame) table).buckets)[(int)(((Key)((Entity) table).key).hash * 8744738410116542519L & (long) (((Config)((EntityHolder) table).config).bucketCount * -1009720831 - 1))];

            while (true) {
                if (((Cursor2) table).cursor != head) {
                    if (((AbstractTask) ((Cursor2) table).cursor).key * -3439273888600307751L != ((Key)((Entity) table).key).hash * 8744738410116542519L) {
                        ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
                        continue;
                    }

                    AbstractTask found = (AbstractTask) ((Cursor2) table).cursor;
                    ((Cursor2) table).cursor = ((AbstractTask) ((Cursor2) table).cursor).next;
                    return found;
                }

                ((Cursor2) table).cursor = null;
                return null;
            }
        }
    }

    /**
     * Rewinds bucketIndex like firstNode but hands the walk to ListOps.nextNode.
     */
    static final AbstractTask firstNodeInTable(CacheBase table) {
        ((Counter2) ((EntityHolder) table).config).bucketIndex = 0;
        return ListOps.nextNode(table);
    }
}
