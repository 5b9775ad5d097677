package unnamed;

final class FrameIndexer {

	// SlotState.getFrameIndex asks for its node's frame index; nothing shows how it is kept.
	static final int frameIndex(CacheBase node, byte check) {
		return 0;
	}
}
