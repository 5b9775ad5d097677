package unnamed;

final class Viewport {

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}

	static final void reportMissing(int group, byte dummy, CacheBase archive, int file) {
		System.err.println("missing archive file " + group + "/" + file);
	}
}
