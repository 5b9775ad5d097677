package unnamed;

// An owner of a native memory heap (HeapHolder, NativeHeapHolder).
abstract class HeapBase {
}
