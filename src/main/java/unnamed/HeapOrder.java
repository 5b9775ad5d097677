/*
 * Passes a sift-up of the given heap index straight to HeapUtils.
 */
package unnamed;

final class HeapOrder {

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}
}
