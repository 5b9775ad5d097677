/*
 * Owns a jaclib NativeHeap built from the constructor's int; release() calls its a() method.
 */
package unnamed;

import jaclib.memory.heap.NativeHeap;

final class NativeHeapHolder extends HeapBase {
	NativeHeap heap;

	NativeHeapHolder(int i) {
		heap = new NativeHeap(i);
	}

	final void release() {
		heap.a();
	}
}
