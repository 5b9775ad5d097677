package unnamed;

// CallTracker's parent; nothing else shows what it holds.
abstract class CallBase {
	/**
	 * The argument is not stored.
	 */
	CallBase(int dummy) {
	}
}
