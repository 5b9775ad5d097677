/*
 * Holds one NativeHeap created with the given capacity; release forwards to the heap's a method.
 */
package unnamed;

import jaclib.memory.heap.NativeHeap;

final class HeapHolder extends HeapBase {

    NativeHeap heap;

    HeapHolder(int initialCapacity) {
        heap = new NativeHeap(initialCapacity);
    }

    final void release() {
        heap.a();
    }
}
