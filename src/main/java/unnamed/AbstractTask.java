package unnamed;

class AbstractTask {
   long key;
   AbstractTask prev;
   AbstractTask next;

   final boolean isLinked() {
      return this.prev != null;
   }

   final void unlink() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   // The task's step as EntityPool drives it, for a force field that left the scene: it leaves its
   // table; isReady answers whether it is in one still.
   final void tick() {
      unlink();
   }

   boolean isReady() {
      return isLinked();
   }

   public AbstractTask() {}
}
