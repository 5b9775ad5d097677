package unnamed;

final class Viewport {

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}
}
