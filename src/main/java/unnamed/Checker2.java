package unnamed;

final class Checker2 {

	// SlotState.isReady asks whether its node is ready; nothing shows what makes it so.
	static final boolean check(byte check, CacheBase node) {
		// Always false: no node is ever ready.
		return false;
	}
}
