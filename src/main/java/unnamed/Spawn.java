package unnamed;

// An emitter at work in an EntityPool, and the bottom of the views: an object of it is each view above.
class Spawn extends SlotHolder {
	/**
	 * Starts null until Setup.init gives it a holder.
	 */
	Object holder;

	Spawn(int dummy) {
		super(dummy);
	}
}
