/*
 * Adapts a GameObject, cast to CacheBase, into a raw java.util.Iterator. hasNext, next and remove
 * each delegate to NodeIterators, so the iteration state stays with the source.
 */
package unnamed;

import java.util.Iterator;

final class EntryIterator implements Iterator {
   @Override
   public final void remove() {
      NodeIterators.removeCurrent((CacheBase) this.source);
   }

   @Override
   public final boolean hasNext() {
      return NodeIterators.hasNext((CacheBase) this.source);
   }

   @Override
   public final Object next() {
      return NodeIterators.nextNode((CacheBase) this.source);
   }

   private GameObject source;

   EntryIterator(GameObject n) {
      this.source = n;
   }
}
