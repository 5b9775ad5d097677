/*
 * Holds a pending and a current render target; isActive means dirty and not locked, and reset
 * unlocks pending and clears dirty.
 */
package unnamed;

final class ToggleSlot {
  RenderTarget3 pending;
  RenderTarget3 current;
  boolean dirty;
  boolean locked;

  final boolean isActive() {
		if (dirty) {
  		if (locked) return false;
      return true;
    }
		return false;
  }

  ToggleSlot(boolean lock) {
    this.locked = lock;
  }

  final void reset() {
		if (pending != null) {
			pending.unlock();
		}
		dirty = false;
  }
}
