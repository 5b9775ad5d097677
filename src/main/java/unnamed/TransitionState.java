/*
 * isActive is true only while active and not locked. reset cancels any pending action, then clears
 * active.
 */
package unnamed;

final class TransitionState {

	boolean locked;
	PendingAction pending;
	PendingAction next;
	boolean active;

	TransitionState(boolean locked) {
		this.locked = locked;
	}

	final boolean isActive() {
		if (this.active && !this.locked) {
			return true;
		} else {
			return false;
		}
	}

	final void reset() {
		if(this.pending != null){
			this.pending.cancel();	
		}
		this.active = false;
	}
}
