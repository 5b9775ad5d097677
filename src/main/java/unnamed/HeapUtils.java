/*
 * Keeps a binary min-heap of CacheBase nodes in a flat array, beside a HashMap from key to node,
 * so lookups and removals by key need no scan. initHeap must run first. It sets up the shared
 * state: the heap.value object, read both as Config for the size and as Counter2 for a counter,
 * the slot array, the map, the comparator and an IndexedHeapQueue view. Each node records its own
 * slot index. Every sift rewrites that index whenever it moves a node, so the two removal methods
 * can go straight to a node's slot. Ordering uses the comparator when one is set and otherwise the
 * values' natural Comparable order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Indexed binary heap helpers; sizes and slot indices are stored scaled and decoded by multiplication.
final class HeapUtils {
   /**
    * Membership is answered by the key map alone, so it costs a hash lookup rather than a scan of
    * the slot array; containsKeyAlt does the same.
    */
   static final boolean containsKey2(CacheBase heap, Object key) {
      return ((Map)heap.map).containsKey(key);
   }

   static final Object peek(CacheBase heap) {
      // Returns null for an empty heap; otherwise it returns slot 0, which the sifts keep holding
      // the least value under the heap's ordering.
      return ((Config)heap.value).size * 645491455 == 0?null:((CacheBase[])((Cursor2)heap).data)[0].value;
   }

   /**
    * The heap object must also be an ArrayFrame, Cursor2 and Registry3. Capacity fixes the slot
    * array length, and no method here grows it. With a null comparator, every value must implement
    * Comparable, or the sifts throw ClassCastException.
    */
   static final CacheBase initHeap(CacheBase heap, int capacity, Comparator comparator) {
      // Must come first, because the counter resets below write through heap.value, which this
      // creates when it is absent.
      initIfNeeded(heap);
      ((ArrayFrame)heap).queue = createValueView(heap);
      ((Counter2)heap.value).index = 0;
      ((Config)heap.value).size = 0;
      ((Cursor2)heap).data = new CacheBase[capacity];
      // A fresh map drops any keys left from earlier use, matching the emptied array.
      heap.map = new HashMap();
      ((Registry3)heap).comparator = comparator;
      return heap;
   }

   private static final void initIfNeeded(CacheBase heap) {
      if(heap.value == null) {
         heap.value = new Config(-100);
      }

   }

   /**
    * Element count, decoded the same way peek and the sifts decode it.
    */
   static final int size(CacheBase heap) {
      return ((Config)heap.value).size * 645491455;
   }

   /**
    * Moves the node at index down until neither child is smaller, filling each vacated slot with
    * the smaller child. With size 5, for example, half is 2, so only slots 0 and 1 have children
    * (1,2 and 3,4), and the loop ends once index reaches 2.
    */
   static final void siftDown(CacheBase heap, int index) {
      CacheBase moved = ((CacheBase[])((Cursor2)heap).data)[index];
      int half = ((Config)heap.value).size * 645491455 >>> 1;

      while(index < half) {
         int left = (index << 1) + 1;
         CacheBase leftNode = ((CacheBase[])((Cursor2)heap).data)[left];
         int right = (index << 1) + 2;
         CacheBase rightNode = ((CacheBase[])((Cursor2)heap).data)[right];
         int child;
         if(((Registry3)heap).comparator != null) {
            // Picks the right child only when it exists and is strictly smaller, so ties go to the
            // left child.
            if(right < ((Config)heap.value).size * 645491455 && ((Comparator)((Registry3)heap).comparator).compare(leftNode.value, rightNode.value) > 0) {
               child = right;
            } else {
               child = left;
            }
         } else if(right < ((Config)heap.value).size * 645491455 && ((Comparable)leftNode.value).compareTo(rightNode.value) > 0) {
            child = right;
         } else {
            child = left;
         }

         int cmp;
         if(((Registry3)heap).comparator != null) {
            cmp = ((Comparator)((Registry3)heap).comparator).compare(moved.value, (((CacheBase[])((Cursor2)heap).data)[child]).value);
         } else {
            cmp = ((Comparable)moved.value).compareTo((((CacheBase[])((Cursor2)heap).data)[child]).value);
         }

         // Stops as soon as the moved node is no greater than the smaller child, so equal values
         // are not pushed further down.
         if(cmp <= 0) {
            break;
         }

         ((CacheBase[])((Cursor2)heap).data)[index] = ((CacheBase[])((Cursor2)heap).data)[child];
         ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
         // The child's old slot becomes the hole the moved node may finally fill.
         index = child;
      }

      if(heap != null && (heap.kind == -35 && ((Entity)heap).map.equals(20) || heap.kind == 110 && ((ShaderTable)heap).key.equals(14))) {
         Viewport.siftUp(null, 94);
      }

      ((CacheBase[])((Cursor2)heap).data)[index] = moved;
      ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
   }

   /**
    * Runs the same sift-down as siftDown, step for step, apart from the helper called in the
    * kind-check branch.
    */
   static final void siftDownAgain(CacheBase heap, int index) {
      CacheBase moved = ((CacheBase[])((Cursor2)heap).data)[index];
      int half = ((Config)heap.value).size * 645491455 >>> 1;

      while(index < half) {
         int left = (index << 1) + 1;
         CacheBase leftNode = ((CacheBase[])((Cursor2)heap).data)[left];
         int right = (index << 1) + 2;
         CacheBase rightNode = ((CacheBase[])((Cursor2)heap).data)[right];
         int child;
         if(((Registry3)heap).comparator != null) {
            if(right < ((Config)heap.value).size * 645491455 && ((Comparator)((Registry3)heap).comparator).compare(leftNode.value, rightNode.value) > 0) {
               child = right;
            } else {
               child = left;
            }
         } else if(right < ((Config)heap.value).size * 645491455 && ((Comparable)leftNode.value).compareTo(rightNode.value) > 0) {
            child = right;
         } else {
            child = left;
         }

         int cmp;
         if(((Registry3)heap).comparator != null) {
            cmp = ((Comparator)((Registry3)heap).comparator).compare(moved.value, (((CacheBase[])((Cursor2)heap).data)[child]).value);
         } else {
            cmp = ((Comparable)moved.value).compareTo((((CacheBase[])((Cursor2)heap).data)[child]).value);
         }

         if(cmp <= 0) {
            break;
         }

         ((CacheBase[])((Cursor2)heap).data)[index] = ((CacheBase[])((Cursor2)heap).data)[child];
         ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
         index = child;
      }

      if(heap != null && (heap.kind == -35 && ((Entity)heap).map.equals(20) || heap.kind == 110 && ((ShaderTable)heap).key.equals(14))) {
         HeapSupport.siftUp(null, 94);
      }

      ((CacheBase[])((Cursor2)heap).data)[index] = moved;
      ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
   }

   /**
    * Removes the node for key in three steps: drop it from the map, lower the size, then refill
    * its slot from the last node. Returns false and changes nothing when key is absent.
    */
   static final boolean remove2(CacheBase heap, Object key) {
      CacheBase removed = (CacheBase)((Map)heap.map).remove(key);
      if(removed == null) {
         return false;
      } else {
         ((Counter2)heap.value).index += 1307678905;
         ((Config)heap.value).size -= 869111039;
         // When the removed node sat in the last slot, clearing that slot is enough and no
         // reordering is needed.
         if(((Config)heap.value).size * 645491455 == ((Counter2)((Cursor2)removed).data).index * -1571878293) {
            ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455] = null;
            return true;
         } else {
            // Move the last node into the freed slot and restore heap order
            CacheBase last = ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455];
            ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455] = null;
            ((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293] = last;
            ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293]).data).index = ((Counter2)((Cursor2)removed).data).index * 1;
            // For a heap whose kind is 13, the moved node stays where it was placed and is not
            // sifted.
            if(heap != null && heap.kind == 13) {
               return true;
            } else {
               // The former last node can be out of order either way in its new slot, so it is
               // first sifted down; if the slot still holds it, it may be smaller than its new
               // parent and is sifted up. Example: removing slot 4 from [1,5,2,6,7,3,4] puts 4
               // into slot 4 under parent 5; sifting down leaves it in place, and sifting up swaps
               // it with 5.
               siftDownOther(heap, ((Counter2)((Cursor2)removed).data).index * -1571878293);
               if(((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293] == last) {
                  siftUp(heap, ((Counter2)((Cursor2)removed).data).index * -1571878293);
               }

               return true;
            }
         }
      }
   }

   /**
    * Moves the node at index up while it is strictly smaller than its parent at (index - 1) >>> 1,
    * so 5 goes to 2, and both 1 and 2 go to 0. Each parent moved down gets its stored slot index
    * rewritten.
    */
   static final void siftUp(CacheBase heap, int index) {
      CacheBase moved = ((CacheBase[])((Cursor2)heap).data)[index];

      while(index > 0) {
         int parent = index - 1 >>> 1;
         CacheBase parentNode = ((CacheBase[])((Cursor2)heap).data)[parent];
         int cmp;
         if(((Registry3)heap).comparator != null) {
            cmp = ((Comparator)((Registry3)heap).comparator).compare(moved.value, parentNode.value);
         } else {
            cmp = ((Comparable)moved.value).compareTo(parentNode.value);
         }

         // An equal parent stops the climb, so a node never passes a parent with the same value.
         if(cmp >= 0) {
            break;
         }

         ((CacheBase[])((Cursor2)heap).data)[index] = parentNode;
         ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
         index = parent;
      }

      ((CacheBase[])((Cursor2)heap).data)[index] = moved;
      ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
      if(moved != null) {
         if(moved.kind == 55) {
            return;
         }
      }

   }

   static final boolean containsKeyAlt(CacheBase heap, Object key) {
      return ((Map)heap.map).containsKey(key);
   }

   /**
    * Runs the same sift-down as siftDown; remove2 calls this one when it refills a freed slot.
    */
   static final void siftDownOther(CacheBase heap, int index) {
      CacheBase moved = ((CacheBase[])((Cursor2)heap).data)[index];
      int half = ((Config)heap.value).size * 645491455 >>> 1;

      while(index < half) {
         int left = (index << 1) + 1;
         CacheBase leftNode = ((CacheBase[])((Cursor2)heap).data)[left];
         int right = (index << 1) + 2;
         CacheBase rightNode = ((CacheBase[])((Cursor2)heap).data)[right];
         int child;
         if(((Registry3)heap).comparator != null) {
            if(right < ((Config)heap.value).size * 645491455 && ((Comparator)((Registry3)heap).comparator).compare(leftNode.value, rightNode.value) > 0) {
               child = right;
            } else {
               child = left;
            }
         } else if(right < ((Config)heap.value).size * 645491455 && ((Comparable)leftNode.value).compareTo(rightNode.value) > 0) {
            child = right;
         } else {
            child = left;
         }

         int cmp;
         if(((Registry3)heap).comparator != null) {
            cmp = ((Comparator)((Registry3)heap).comparator).compare(moved.value, (((CacheBase[])((Cursor2)heap).data)[child]).value);
         } else {
            cmp = ((Comparable)moved.value).compareTo((((CacheBase[])((Cursor2)heap).data)[child]).value);
         }

         if(cmp <= 0) {
            break;
         }

         ((CacheBase[])((Cursor2)heap).data)[index] = ((CacheBase[])((Cursor2)heap).data)[child];
         ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
         index = child;
      }

      if(heap != null && (heap.kind == -35 && ((Entity)heap).map.equals(20) || heap.kind == 110 && ((ShaderTable)heap).key.equals(14))) {
         siftUp(null, 94);
      }

      ((CacheBase[])((Cursor2)heap).data)[index] = moved;
      ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[index]).data).index = index * -1368501693;
   }

   /**
    * Each heap gets one view, created by initHeap and kept in its queue field; toSortedArray reads
    * the values through it.
    */
   private static final IndexedHeapQueue createValueView(CacheBase heap) {
      return new IndexedHeapQueue(heap);
   }

   /**
    * Returns the values fully ordered by the heap's comparator, or by natural order when none is
    * set; the heap's partial order is not reused, so sorting costs O(n log n).
    */
   static final Object[] toSortedArray(CacheBase heap) {
      Object[] values = ((IndexedHeapQueue)((ArrayFrame)heap).queue).toArrayBase();
      if(((Registry3)heap).comparator != null) {
         Arrays.sort(values, (Comparator)((Registry3)heap).comparator);
      } else {
         Arrays.sort(values);
      }

      return values;
   }

   /**
    * Follows the same steps as remove2, but runs the refill sifts through Brightness.siftDown and
    * HeapOrder.siftUp.
    */
   static final boolean removeAndRebalance(CacheBase heap, Object key) {
      CacheBase removed = (CacheBase)((Map)heap.map).remove(key);
      if(removed == null) {
         return false;
      } else {
         ((Counter2)heap.value).index += 1307678905;
         ((Config)heap.value).size -= 869111039;
         if(((Config)heap.value).size * 645491455 == ((Counter2)((Cursor2)removed).data).index * -1571878293) {
            ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455] = null;
            return true;
         } else {
            CacheBase last = ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455];
            ((CacheBase[])((Cursor2)heap).data)[((Config)heap.value).size * 645491455] = null;
            ((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293] = last;
            ((Counter2)((Cursor2)((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293]).data).index = ((Counter2)((Cursor2)removed).data).index * 1;
            if(heap != null && heap.kind == 13) {
               return true;
            } else {
               Brightness.siftDown(heap, ((Counter2)((Cursor2)removed).data).index * -1571878293);
               if(((CacheBase[])((Cursor2)heap).data)[((Counter2)((Cursor2)removed).data).index * -1571878293] == last) {
                  HeapOrder.siftUp(heap, ((Counter2)((Cursor2)removed).data).index * -1571878293);
               }

               return true;
            }
         }
      }
   }

   /**
    * Builds the iterator by attaching a new Entity to the heap through ArrayIterator, then returns
    * that Entity's map field cast to Iterator.
    */
   static final Iterator iterator(CacheBase heap) {
      Entity entity = new Entity(-35);
      return (Iterator)((Entity)ArrayIterator.attach(entity, heap)).map;
   }
}
