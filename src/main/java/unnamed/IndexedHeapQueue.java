/*
 * Adapts a binary heap kept inside a CacheBase to the Queue interface. The backing's data is the
 * node array in heap order, its map links each element to its node, and its value holds the
 * element count and a counter that poll and offer bump before each change. poll and offer edit
 * these structures directly and leave the reordering to HeapUtils.siftDown and siftUp; the other
 * queue methods pass the backing to HeapUtils. Each node stores its array slot in a Counter2, so
 * every move of a node must also update that slot.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Queue over a binary heap held in backing. The data array holds nodes in heap order, each recording
 * its slot index, and the map links each element to its node. An element can be present only
 * once.
 */
final class IndexedHeapQueue extends AbstractQueue {
  IndexedHeapQueue(CacheBase backing) {
    this.backing = backing;
  }

  /**
   * Shared with HeapUtils; the queue keeps no other state, so every read and write goes through
   * this backing.
   */
  CacheBase backing;

  public final boolean contains(Object o) {
    return HeapUtils.containsKey2((CacheBase) this.backing, o);
  }

  /**
   * Returns null on an empty heap. Otherwise it detaches the root's element from the map, lowers
   * the count, and fills the root with the last node before sifting down.
   */
  public final Object poll() {
    CacheBase heap = this.backing;
    Object result;
    if (((Config) heap.value).size * 645491455 == 0) {
      result = null;
    } else {
      ((Counter2) heap.value).index += 1307678905;
      // The root element is read first because slot 0 is overwritten before it is returned.
      Object head = ((CacheBase[]) ((Cursor2) heap).data)[0].value;
      removed: {
        try {
          ((Map) heap.map).remove(head);
          ((Config) heap.value).size -= 869111039;
          // A count of zero after the decrement means the root was the only node, so its slot is
          // cleared and no reordering is needed.
          if (((Config) heap.value).size * 645491455 == 0) {
            ((CacheBase[]) ((Cursor2) heap).data)[((Config) heap.value).size * 645491455] = null;
            break removed;
          }
        } catch (IllegalArgumentException e) {
          throw e;
        }
        // move the last node to the root and restore the heap order
        ((CacheBase[]) ((Cursor2) heap).data)[0] = ((CacheBase[]) ((Cursor2) heap).data)[((Config) heap.value).size * 645491455];
        ((Counter2) ((Cursor2) ((CacheBase[]) ((Cursor2) heap).data)[0]).data).index = 0;
        ((CacheBase[]) ((Cursor2) heap).data)[((Config) heap.value).size * 645491455] = null;
        HeapUtils.siftDown(heap, 0);
      }
      result = head;
    }
    return result;
  }

  public final boolean offer(Object o) {
    CacheBase heap = this.backing;
    try {
      // A duplicate throws instead of returning false, so the map keeps one node per element.
      if (((Map) heap.map).containsKey(o)) {
        throw new IllegalArgumentException("");
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }
    ((Counter2) heap.value).index += 1307678905;
    int size = ((Config) heap.value).size * 645491455;
    if (size >= ((Object[]) ((Cursor2) heap).data).length) {
      // Grows to twice the length plus one, so a length of 10 becomes 21 and even a zero-length
      // array gains a slot.
      int capacity = (((Object[]) ((Cursor2) heap).data).length << 1) + 1;
      ((Cursor2) heap).data = Arrays.copyOf((Object[]) ((Cursor2) heap).data, capacity);
    }
    ((Config) heap.value).size += 869111039;
    if (size == 0) {
      CacheBase[] nodes = (CacheBase[]) ((Cursor2) heap).data;
      Cursor2 node = new Cursor2(-20);
      try {
        if (((Cursor2) node).data == null) {
          ((Cursor2) node).data = new Counter2(-67);
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }
      ((CacheBase) node).value = o;
      ((Counter2) ((Cursor2) node).data).index = 0;
      nodes[0] = node;
      ((Map) heap.map).put(o, ((Object[]) ((Cursor2) heap).data)[0]);
    } else {
      CacheBase[] nodes = (CacheBase[]) ((Cursor2) heap).data;
      int slot = size;
      Cursor2 node = new Cursor2(-20);
      try {
        if (((Cursor2) node).data == null) {
          ((Cursor2) node).data = new Counter2(-67);
        }
      } catch (IllegalArgumentException e) {
        throw e;
      }
      ((CacheBase) node).value = o;
      ((Counter2) ((Cursor2) node).data).index = size * -1368501693;
      nodes[slot] = node;
      ((Map) heap.map).put(o, ((Object[]) ((Cursor2) heap).data)[size]);
      // The node was placed last, so only the path from its slot up toward the root can be out of
      // order.
      HeapUtils.siftUp(heap, size);
    }
    return true;
  }

  public final Iterator iterator() {
    return HeapUtils.iterator((CacheBase) this.backing);
  }

  public final boolean remove(Object o) {
    return HeapUtils.remove2((CacheBase) this.backing, o);
  }

  public final Object peek() {
    return HeapUtils.peek((CacheBase) this.backing);
  }

  /**
   * Keeps AbstractQueue's iterator-based toArray reachable, because toArray below returns a sorted
   * copy from HeapUtils instead.
   */
  final Object[] toArrayBase() {
    return super.toArray();
  }

  public final Object[] toArray() {
    return HeapUtils.toSortedArray((CacheBase) this.backing);
  }

  public final int size() {
    return HeapUtils.size((CacheBase) this.backing);
  }
}
