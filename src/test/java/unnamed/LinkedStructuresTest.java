/*
 * Exercises the intrusive linked containers: DoublyLinkedList over AbstractTask, QueueUtil over
 * LinkedNode's next2/prev2 pair, Links over LinkNode, CacheTables buckets, LinkedCollectionView
 * and IndexedHeapQueue. Each test builds fresh containers from a CacheBase subclass, then checks
 * order, unlinking, moving a node between containers, and iterator removal. A node has separate
 * link pairs (next/prev, next2/prev2, next3/prev3), so leaving one chain leaves its other
 * memberships alone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** Linked lists, their nodes, and the iterators and views over them. */
class LinkedStructuresTest {

    /**
     * Consumes the iterator to its end, so that contents can be compared after a removal.
     */
    private static List<Object> drain(Iterator it) {
        List<Object> out = new ArrayList<>();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    @Test
    void doublyLinkedListAddsWalksAndUnlinks() {
        CacheBase list = DoublyLinkedList.initList(new Cursor2(-20));
        AbstractTask a = new AbstractTask(), b = new AbstractTask(), c = new AbstractTask();
        DoublyLinkedList.addLast(list, a);
        DoublyLinkedList.addLast(list, b);
        DoublyLinkedList.addFirst(list, c);
        List<Object> forward = new ArrayList<>();
        // Starting at takeLastNode and stepping with stepBackFromCursor yields c, a, b: c comes
        // first because addFirst put it at that end.
        for (AbstractTask n = DoublyLinkedList.takeLastNode(list); n != null; n = DoublyLinkedList.stepBackFromCursor(list)) {
            forward.add(n);
        }
        assertEquals(List.of(c, a, b), forward);
        List<Object> backward = new ArrayList<>();
        // takeFirst with nextFromCursor walks the other way, b, a, c.
        for (AbstractTask n = DoublyLinkedList.takeFirst(list); n != null; n = DoublyLinkedList.nextFromCursor(list)) {
            backward.add(n);
        }
        assertEquals(List.of(b, a, c), backward);
        // Unlinking the middle node joins its neighbours, so c.next becomes b.
        a.unlink();
        assertFalse(a.isLinked());
        assertSame(b, c.next);
        // removeLast takes from the end where addFirst put c, then b, and returns null once the
        // list is empty instead of throwing.
        assertSame(c, DoublyLinkedList.removeLast(list));
        assertSame(b, DoublyLinkedList.removeLast(list));
        assertTrue(DoublyLinkedList.isEmpty(list));
        assertNull(DoublyLinkedList.removeLast(list));
    }

    @Test
    void queueLinksUnlinksAndWalks() {
        CacheBase queue = QueueUtil.init(new Entity(-35));
        LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
        QueueUtil.addLast(queue, a);
        QueueUtil.addLast(queue, c);
        // insertBefore needs no queue argument, because it links b in front of c, which is already
        // queued, giving a, b, c.
        QueueUtil.insertBefore(b, c);
        assertEquals(3, QueueUtil.size(queue));
        List<Object> seen = new ArrayList<>();
        // Unlinking the current node inside the loop does not stop nextFromCursor from reaching
        // the next one, so the walk still sees all three.
        for (LinkedNode n = QueueUtil.takeNext(queue); n != null; n = QueueUtil.nextFromCursor(queue)) {
            seen.add(n);
            n.unlink2();
        }
        assertEquals(List.of(a, b, c), seen);
        assertEquals(0, QueueUtil.size(queue));
        assertNull(QueueUtil.takeNext(queue));
    }

    @Test
    void linksInsertsAndClears() {
        CacheBase list = new Cursor2(-20);
        Links.initList(list);
        LinkNode a = new LinkNode(), b = new LinkNode();
        // Each insert links the new node after the one before it, so a.next is b.
        Links.insert(list, a);
        Links.insert(list, b);
        assertSame(b, a.next);
        // clear detaches every node and sets each prev to null.
        Links.clear(list);
        assertNull(a.prev);
        assertNull(b.prev);
    }

    @Test
    void queueIteratesThroughItsCursorIterable() {
        CacheBase queue = QueueUtil.init(new Entity(-35));
        LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
        QueueUtil.addLast(queue, a);
        QueueUtil.addLast(queue, b);
        QueueUtil.addLast(queue, c);
        // The Entity's iterator field is an Iterable whose remove unlinks the last node returned,
        // so a fresh iterator then sees only a and c.
        Iterator it = ((Entity) queue).iterator.iterator();
        assertSame(a, it.next());
        assertSame(b, it.next());
        it.remove();
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        assertEquals(List.of(a, c), drain(((Entity) queue).iterator.iterator()));
    }

    @Test
    void hashTableIteratesThroughItsObjectIterable() {
        // With 16 buckets and keys 3, 19 and 7, the table's iterator yields a, b, c, and removing
        // b leaves a and c for a later pass.
        CacheBase table = CacheTables.createTable(new Holder(-122), 16);
        AbstractTask a = new AbstractTask(), b = new AbstractTask(), c = new AbstractTask();
        CacheTables.addEntry(table, a, 3);
        CacheTables.addEntry(table, b, 19);
        CacheTables.addEntry(table, c, 7);
        Iterator it = ((Registry3) table).iterable.iterator();
        assertSame(a, it.next());
        assertSame(b, it.next());
        it.remove();
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        assertEquals(List.of(a, c), drain(((Registry3) table).iterable.iterator()));
    }

    @Test
    void collectionViewIteratesItsNodes() {
        // The view keeps its nodes in the Entity it wraps; size, iterator removal and toArray all
        // read that same chain.
        LinkedCollectionView view = new LinkedCollectionView(new Entity(-35));
        Item a = new Item(), b = new Item(), c = new Item();
        view.add(a);
        view.add(b);
        view.add(c);
        assertEquals(3, view.size());
        Iterator it = view.iterator();
        assertSame(a, it.next());
        assertSame(b, it.next());
        it.remove();
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        assertArrayEquals(new Object[] {a, c}, view.toArray());
    }

    @Test
    void relinkingMovesANodeAndLeavesItsOldNeighboursJoined() {
        CacheBase q1 = QueueUtil.init(new Entity(-35)), q2 = QueueUtil.init(new Entity(-35));
        LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
        QueueUtil.addLast(q1, a);
        QueueUtil.addLast(q1, b);
        QueueUtil.addLast(q1, c);
        // Adding b, already queued in q1, to q2 moves it, and q1 closes the gap so that a and c
        // point at each other.
        QueueUtil.addLast(q2, b);
        assertSame(c, a.next2);
        assertSame(a, c.prev2);
        assertSame(b, QueueUtil.removeFirst(q2));
        assertNull(QueueUtil.removeFirst(q2));
        // Unlinking b after removeFirst has taken it raises no error and leaves next2 null.
        b.unlink2();
        assertNull(b.next2);

        CacheBase l1 = DoublyLinkedList.initList(new Cursor2(-20)), l2 = DoublyLinkedList.initList(new Cursor2(-20));
        AbstractTask x = new AbstractTask(), y = new AbstractTask(), z = new AbstractTask();
        DoublyLinkedList.addLast(l1, x);
        DoublyLinkedList.addLast(l1, y);
        DoublyLinkedList.addLast(l1, z);
        // addFirst moves y out of l1 in the same way; calling unlink twice raises no error and
        // leaves l2 empty.
        DoublyLinkedList.addFirst(l2, y);
        assertSame(z, x.next);
        assertSame(x, z.prev);
        y.unlink();
        y.unlink();
        assertTrue(DoublyLinkedList.isEmpty(l2));

        CacheBase k1 = new Cursor2(-20), k2 = new Cursor2(-20);
        Links.initList(k1);
        Links.initList(k2);
        LinkNode p = new LinkNode(), r = new LinkNode(), t = new LinkNode();
        Links.insert(k1, p);
        Links.insert(k1, r);
        Links.insert(k1, t);
        // Insert moves r from k1 to k2. The Cursor2's data is the list head, so its next is r.
        Links.insert(k2, r);
        assertSame(t, p.next);
        assertSame(p, t.prev);
        assertSame(r, ((Linkable) ((Cursor2) k2).data).next);
    }

    @Test
    void aNodeKeepsItsChainsApart() {
        CacheBase table = CacheTables.createTable(new Holder(-122), 4);
        CacheBase queue = QueueUtil.init(new Entity(-35));
        LinkedNode a = new LinkedNode(), b = new LinkedNode();
        // Both nodes use key 1, so findEntry returns whichever one is still linked in the table.
        CacheTables.addEntry(table, a, 1);
        CacheTables.addEntry(table, b, 1);
        QueueUtil.addLast(queue, a);
        QueueUtil.addLast(queue, b);
        // unlink2 leaves only the queue. The table still finds a, and the queue now starts at b.
        a.unlink2();
        assertSame(a, CacheTables.findEntry(table, 1));
        assertSame(b, QueueUtil.takeNext(queue));
        // unlink removes a from the table alone, so key 1 now finds b, which stays linked.
        a.unlink();
        assertSame(b, CacheTables.findEntry(table, 1));
        assertTrue(b.isLinked());

        CacheBase list = new Cursor2(-20);
        Links.initList(list);
        LinkNode head = new LinkNode(), p = new LinkNode(), r = new LinkNode();
        Links.insert(list, p);
        Links.insert(list, r);
        // The next3/prev3 ring is built by hand with head as its anchor. unlink3 removes p from
        // that ring only and leaves p's Links chain to r intact.
        head.next3 = p; p.prev3 = head; p.next3 = r; r.prev3 = p; r.next3 = head; head.prev3 = r;
        p.unlink3();
        assertSame(r, head.next3);
        assertSame(head, r.prev3);
        assertNull(p.next3);
        assertSame(r, p.next);
    }

    @Test
    void iteratorsRefuseRemoveWithoutACurrentNode() {
        CacheBase queue = QueueUtil.init(new Entity(-35));
        QueueUtil.addLast(queue, new LinkedNode());
        CacheBase table = CacheTables.createTable(new Holder(-122), 4);
        CacheTables.addEntry(table, new AbstractTask(), 2);
        LinkedCollectionView view = new LinkedCollectionView(new Entity(-35));
        view.add(new Item());
        for (Iterator it : List.of(((Entity) queue).iterator.iterator(), ((Registry3) table).iterable.iterator(), view.iterator())) {
            assertThrows(IllegalStateException.class, it::remove);
            it.next();
            it.remove();
            assertThrows(IllegalStateException.class, it::remove);
            assertFalse(it.hasNext());
        }
        assertEquals(0, QueueUtil.size(queue));
        assertEquals(0, CacheTables.size(table));
        assertTrue(view.isEmpty());
    }

    @Test
    void collectionViewsOfOneListAreEqualAndHashAlike() {
        CacheBase backing = new Entity(-35);
        LinkedCollectionView view = new LinkedCollectionView(backing), other = new LinkedCollectionView(new Entity(-35));
        view.add(new Item());
        other.add(new Item());
        LinkedCollectionView again = new LinkedCollectionView(backing);
        assertEquals(view, again);
        assertEquals(view.hashCode(), again.hashCode());
        assertNotEquals(view, other);
        // Passing another view, which is not a node, to remove throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> view.remove(other));
    }

    @Test
    void heapQueueIteratesThroughArrayIterator() {
        CacheBase heap = HeapUtils.initHeap(new Registry3(0), 4, null);
        IndexedHeapQueue queue = ((ArrayFrame) heap).queue;
        queue.offer(5);
        queue.offer(2);
        queue.offer(9);
        // The iterator yields the heap's array order rather than sorted order, so the result is
        // sorted before the comparison.
        List<Object> seen = drain(queue.iterator());
        seen.sort(null);
        assertEquals(List.of(2, 5, 9), seen);
    }

    @Test
    void heapIteratorEndsAndFailsFast() {
        CacheBase heap = HeapUtils.initHeap(new Registry3(0), 4, null);
        IndexedHeapQueue queue = ((ArrayFrame) heap).queue;
        queue.offer(1);
        Iterator it = queue.iterator();
        assertSame(1, it.next());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
        Iterator stale = queue.iterator();
        queue.offer(2);
        assertThrows(ConcurrentModificationException.class, stale::next);
    }
}
