package unnamed;

import java.util.Iterator;

final class EntryIterator implements Iterator {
   @Override
   public final void remove() {
      NodeIterators.remove(this.source);
   }

   @Override
   public final boolean hasNext() {
      return NodeIterators.hasNext(this.source);
   }

   @Override
   public final Object next() {
      return NodeIterators.next(this.source);
   }

   private GameObject source;

   EntryIterator(GameObject n) {
      this.source = n;
   }
}
