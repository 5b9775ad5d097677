/*
 * Cache entry that holds its data through a soft reference, so the garbage collector may reclaim
 * it under memory pressure, after which compute returns null.
 */
package unnamed;

import java.lang.ref.SoftReference;

final class EvictedEntry extends CacheEntry {
   SoftReference ref;


   @Override
   final Object compute() {
      return this.ref.get();
   }

   @Override
   final boolean isReady() {
      return true;
   }

   EvictedEntry(CacheKey key, Object data, int id) {
      super(key, id);
      this.ref = new SoftReference(data);
   }
}
