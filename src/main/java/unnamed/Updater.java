package unnamed;

final class Updater {

	// SlotState.release hands its node back; nothing shows what holds it.
	static final void release(CacheBase node, byte check) {
	}
}
