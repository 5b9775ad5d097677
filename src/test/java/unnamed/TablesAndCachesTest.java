/*
 * Drives the keyed stores through their static helpers and checks what they hand back. The table
 * tests file empty Node tasks under integer keys, then check that a lookup finds the first node
 * under a key, that the following poll finds the next node under that same key and then null, and
 * that iteration, unlinking and clearing keep the count right. The BoundedCache tests use TestKey
 * records and follow the spare weight through getRemaining as entries are added, replaced, evicted
 * and purged. The heap tests offer boxed ints and drain them in priority order, either natural or
 * set by a comparator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The keyed tables, the bounded and soft-reference caches, and the indexed heap queue. */
class TablesAndCachesTest {

    /** A cache key whose hash is its id; keys with the same id match. */
    record TestKey(long id) implements CacheKey {
        /**
         * The cache uses this as the key's hash; the tests count on ids that differ by the table
         * size sharing a bucket, as with 1 and 5 in four.
         */
        public long getTicks() {
            return id;
        }

        /**
         * Matching is by id alone, so a new TestKey(1) finds an entry that was put under another
         * TestKey(1) instance.
         */
        public boolean matches(CacheKey other) {
            return other instanceof TestKey k && k.id == id;
        }
    }

    /** A node to file under a key. */
    static final class Node extends AbstractTask {
    }

    // --- CacheTables: the table behind BoundedCache ---

    @Test
    void cacheTablesAddFindIterateAndClear() {
        CacheBase table = CacheTables.createTable(new Holder(-122), 4);
        Node a = new Node(), b = new Node(), c = new Node();
        CacheTables.addEntry(table, a, 5);
        CacheTables.addEntry(table, b, 9);      // same bucket as 5, other key
        CacheTables.addEntry(table, c, 5);      // second node under 5
        assertSame(a, CacheTables.findEntry(table, 5));
        // pollCurrent carries on from the last findEntry: after finding a under 5 it returns c and
        // skips b, which shares the bucket but has key 9.
        assertSame(c, CacheTables.pollCurrent(table));
        assertNull(CacheTables.pollCurrent(table));
        // A lookup that misses leaves nothing to carry on from, so the poll after it is null as
        // well.
        assertNull(CacheTables.findEntry(table, 6));
        assertNull(CacheTables.pollCurrent(table));

        List<AbstractTask> seen = new ArrayList<>();
        // iterFirst and pollFirst walk every node whatever its key; the expected order a, b, c is
        // the order of insertion, since all three share one bucket.
        for (AbstractTask n = CacheTables.iterFirst(table); n != null; n = CacheTables.pollFirst(table)) {
            seen.add(n);
        }
        assertEquals(List.of(a, b, c), seen);
        // The count is still 3, so walking the table took no node out.
        assertEquals(3, CacheTables.size(table));

        // Unlinking the node takes it out of its bucket directly, without a call on the table.
        b.unlink();
        assertNull(CacheTables.findEntry(table, 9));
        CacheTables.clear(table);
        assertEquals(0, CacheTables.size(table));
        assertNull(CacheTables.findEntry(table, 5));
    }

    // --- CacheUtil: the table the renderers and the sequence loader use ---

    @Test
    void cacheUtilInsertLookupContinueAndCount() {
        // Eight buckets, so keys 3 and 11 land together while key 1 has a bucket of its own.
        CacheBase table = CacheUtil.createTable(new Registry3(79), 8);
        Node a = new Node(), b = new Node(), c = new Node(), d = new Node();
        CacheUtil.insertNode(table, a, 3);
        CacheUtil.insertNode(table, b, 11);     // same bucket as 3, other key
        CacheUtil.insertNode(table, c, 3);      // second node under 3
        CacheUtil.insertNode(table, d, 1);
        assertSame(a, CacheUtil.getNodeByKey(table, 3));
        assertSame(c, CacheUtil.removeNextNode(table));
        assertNull(CacheUtil.removeNextNode(table));
        assertNull(CacheUtil.findNode(table, 4));
        assertNull(CacheUtil.removeNextNode(table));
        assertEquals(4, CacheUtil.countNodes(table));

        // bucket order, then list order
        AbstractTask[] out = new AbstractTask[4];
        // collectNodes fills the array and returns how many it wrote: d under key 1 comes first,
        // then a, b and c from the bucket shared by 3 and 11.
        assertEquals(4, CacheUtil.collectNodes(table, out));
        assertArrayEquals(new AbstractTask[] {d, a, b, c}, out);
        List<AbstractTask> seen = new ArrayList<>();
        for (AbstractTask n = CacheUtil.firstNode(table); n != null; n = CacheUtil.nextNode(table)) {
            seen.add(n);
        }
        assertEquals(List.of(out), seen);

        a.unlink();
        // With a unlinked, c is now the first node under 3, so the lookup returns it.
        assertSame(c, CacheUtil.getNodeByKey(table, 3));
        // Calling createTable again on the same object empties it in place.
        CacheUtil.createTable(table, 8);
        assertEquals(0, CacheUtil.countNodes(table));
    }

    // --- HashCache ---

    @Test
    void hashCacheLooksUpStringKeys() {
        CacheBase cache = new Cursor2(-20);
        Hashtable<String, Object> entries = new Hashtable<>();
        entries.put("ok", 1);
        cache.storage = entries;
        // hasEntry answers from the Hashtable set as the cache's storage.
        assertTrue(HashCache.hasEntry(cache, 11, "ok"));
        assertFalse(HashCache.hasEntry(cache, 11, "no"));
        // a missing cache comes back wrapped
        assertInstanceOf(IllegalStateException.class, assertThrows(RuntimeException.class, () -> HashCache.hasEntry(null, 11, "ok")).getCause());
    }

    // --- IntHashTable ---

    @Test
    void intHashTableMapsKeysToTheirIndex() {
        int[] keys = {7, 15, 23, -1, 4};  // 7, 15 and 23 collide in 8 slots; 23 probes past the end
        CacheBase table = IntHashTable.rebuildTable(new EntityHolder(0), keys);
        for (int i = 0; i < keys.length; i++) {
            // rebuildTable files each key with its position in the array, so every key finds its
            // own index again.
            assertEquals(i, IntHashTable.findValue(table, keys[i]));
        }
        // 31 also falls among the colliding keys, so the miss has to probe through them before it
        // returns -1.
        assertEquals(-1, IntHashTable.findValue(table, 31));
    }

    // --- BoundedCache ---

    @Test
    void boundedCachePutGetReplaceAndClear() {
        BoundedCache cache = new BoundedCache(4);
        cache.put("a", new TestKey(1));
        cache.put("b", new TestKey(5));   // same bucket as 1
        assertEquals("a", cache.get(new TestKey(1)));
        assertEquals("b", cache.get(new TestKey(5)));
        assertNull(cache.get(new TestKey(2)));
        cache.put("a2", new TestKey(1));  // replaces, weight given back
        assertEquals("a2", cache.get(new TestKey(1)));
        // Two keys are held at one unit each and the replaced entry's unit came back, so 4 - 2 = 2
        // remain.
        assertEquals(2, cache.getRemaining());
        cache.clear();
        assertNull(cache.get(new TestKey(1)));
        assertEquals(4, cache.getRemaining());
        // A cache with no capacity turns down any put.
        assertThrows(IllegalStateException.class, () -> new BoundedCache(0).put("x", new TestKey(1)));
    }

    @Test
    void boundedCacheEvictsLeastRecentlyUsed() {
        BoundedCache cache = new BoundedCache(2);
        cache.put("a", new TestKey(1));
        cache.put("b", new TestKey(2));
        cache.get(new TestKey(1));         // b is now the oldest
        // Both units are taken, so putting c evicts the least recently used entry, b.
        cache.put("c", new TestKey(3));
        assertNull(cache.get(new TestKey(2)));
        assertEquals("a", cache.get(new TestKey(1)));
        assertEquals("c", cache.get(new TestKey(3)));
        // a and c now fill both units.
        assertEquals(0, cache.getRemaining());
    }

    @Test
    void boundedCacheTrimTurnsAgedEntriesSoft() {
        BoundedCache cache = new BoundedCache(4);
        cache.put("v", new TestKey(1));
        cache.put("w", new TestKey(2));
        cache.trim(1);                      // one pass each: not past the limit
        cache.get(new TestKey(2));          // a hit starts w's count again
        cache.trim(1);                      // v is past the limit: kept only softly
        assertEquals("v", cache.get(new TestKey(1)));   // still answers, and comes back strong
        cache.trim(1);                      // now w is past the limit
        cache.purgeExpired();               // drops the soft entries only, giving their weight back
        assertNull(cache.get(new TestKey(2)));
        assertEquals("v", cache.get(new TestKey(1)));
        // Only v is left, holding one unit out of four.
        assertEquals(3, cache.getRemaining());
    }

    // --- ReferenceCacheUtil, ReferenceHolder ---

    @Test
    void referencesKeepThePayloadSoftAndTheEntityFindable() {
        Object payload = new Object();
        CacheBase node = ReferenceCacheUtil.wrapWithKey(new Entity(0), payload, 12);
        // The payload stays reachable through the entity's reference while the test keeps a strong
        // hold on it.
        assertSame(payload, ((Entity) node).reference.get());

        // initEntity gives the entity a handle node that points back at it and stores the short as
        // the slot's score.
        CacheBase entity = EntityInitializer2.initEntity(new Cursor2(-20), (short) 7);
        CacheBase table = CacheUtil.createTable(new Registry3(79), 16);
        // Filing the handle under 42 lets the table find the entity from that key.
        CacheUtil.insertNode(table, ((Cursor2) entity).handle, 42);
        ReferenceHolder found = (ReferenceHolder) CacheUtil.getNodeByKey(table, 42);
        assertSame(entity, found.ref);
        assertEquals(7, ((SlotInfo) ((EntityHolder) found.ref).slotInfo).score);
    }

    // --- IndexedHeapQueue, HeapUtils ---

    private static List<Object> drain(IndexedHeapQueue queue) {
        List<Object> out = new ArrayList<>();
        for (Object v; (v = queue.poll()) != null;) {
            out.add(v);
        }
        return out;
    }

    @Test
    void heapQueueHandsBackInPriorityOrder() {
        // The comparator is null, so elements are ordered by their natural order, smallest first,
        // as the drained output shows.
        CacheBase heap = HeapUtils.initHeap(new Registry3(0), 2, null);
        IndexedHeapQueue queue = ((ArrayFrame) heap).queue;
        for (int v : new int[] {1, 4, 2, 5, 6, 7, 3}) {   // grows past its 2 slots
            assertTrue(queue.offer(v));
        }
        assertEquals(7, queue.size());
        assertEquals(1, queue.peek());
        // Offering a value that is already queued throws and leaves the size as it was.
        assertThrows(IllegalArgumentException.class, () -> queue.offer(5));
        assertEquals(7, queue.size());
        assertTrue(queue.remove(5));        // the last node, 3, must move up past 4
        assertFalse(queue.remove(5));
        assertTrue(queue.remove(1));        // the root: the last node moves down
        assertFalse(queue.contains(1));
        assertTrue(queue.contains(7));
        // Draining gives the rest in ascending order, with 5 and 1 already removed.
        assertEquals(List.of(2, 3, 4, 6, 7), drain(queue));
        assertEquals(0, queue.size());
        assertNull(queue.peek());

        // reverseOrder takes over the ordering, so the largest value leaves first.
        CacheBase reversed = HeapUtils.initHeap(new Registry3(0), 8, Comparator.reverseOrder());
        IndexedHeapQueue byComparator = ((ArrayFrame) reversed).queue;
        for (int v : new int[] {1, 4, 2, 5, 6, 7, 3}) {
            byComparator.offer(v);
        }
        assertTrue(byComparator.remove(4));
        assertEquals(List.of(7, 6, 5, 3, 2, 1), drain(byComparator));
    }
}
