/*
 * Walks a circular list of AbstractTask entries whose sentinel is the owner's data, keeping the
 * cursor in the walking node's own fields. linkNode must come first: it stores the owner in list
 * and starts current just after the sentinel. nextNode returns that entry and advances, or returns
 * null on reaching the sentinel, and records what it returned in data for removeCurrent.
 */
package unnamed;

final class NodeIterators
{
   private static final EntryIterator newCursor(CacheBase node) {
      return new EntryIterator(node);
   }

   static final void removeCurrent(CacheBase node) {
      AbstractTask current;
      try {
         // Fails unless an entry has been returned since the last removal, so two removals in a
         // row throw.
         if(((Entity)node).data == null) {
            throw new IllegalStateException();
         }

         current = (AbstractTask)((Entity)node).data;
      } catch (IllegalStateException e) {
         throw e;
      }

      current.unlink();
      ((Entity)node).data = null;
   }

   static final CacheBase linkNode(CacheBase node, CacheBase owner) {
      ((Cursor2)node).state = newCursor(node);
      ((Entity)node).data = null;
      ((EntityHolder)node).list = owner;
      ((ArrayFrame)node).current = ((AbstractTask)((Entity)((EntityHolder)node).list).data).next;
      ((Entity)node).data = null;
      return node;
   }

   static final Object nextNode(CacheBase node) {
      AbstractTask current = (AbstractTask)((ArrayFrame)node).current;
      if(current == ((Entity)((EntityHolder)node).list).data) {
         current = null;
         ((ArrayFrame)node).current = null;
      } else {
         ((ArrayFrame)node).current = current.next;
      }

      ((Entity)node).data = current;
      return current;
   }

   static final boolean hasNext(CacheBase node) {
      try {
         return ((ArrayFrame)node).current != ((Entity)((EntityHolder)node).list).data;
      } catch (IllegalStateException e) {
         throw e;
      }
   }
}
