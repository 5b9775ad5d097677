/*
 * Passes heap and index straight to HeapUtils.siftUp, as HeapOrder does.
 */
package unnamed;

final class HeapSupport {

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}
}
