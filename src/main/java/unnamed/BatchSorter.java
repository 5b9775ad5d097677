package unnamed;

// Sorts the landscape's batches by their keys, lowest first, the keys alongside.
final class BatchSorter {

	static final void sort(byte dummy, AbstractTask[] items, long[] keys) {
		// Insertion sort. The strict > keeps items with equal keys in their order. items must be
		// at least as long as keys.
		for (int i = 1; i < keys.length; i++) {
			long key = keys[i];
			AbstractTask item = items[i];
			int j = i - 1;
			for (; j >= 0 && keys[j] > key; j--) {
				keys[j + 1] = keys[j];
				items[j + 1] = items[j];
			}
			keys[j + 1] = key;
			items[j + 1] = item;
		}
	}
}
