package unnamed;

/**
 * Both bodies are empty: the node and count are taken and nothing changes.
 */
final class Updater {

	// SlotState.release hands its node back; nothing shows what holds it.
	static final void release(CacheBase node, byte check) {
	}

	// ClipBounds.allocate applies a count to what a frame saves; nothing shows what is applied.
	static final void apply(CacheBase save, byte check, int count) {
	}
}
