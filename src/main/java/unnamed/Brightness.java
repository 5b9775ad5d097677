package unnamed;

final class Brightness {

	static final void siftDown(CacheBase heap, int index) {
		HeapUtils.siftDown(heap, index);
	}
}
