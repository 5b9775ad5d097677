package unnamed;

final class SelectionReset {

	// ObjectStore.notifyChange clears the selection for some packets; nothing shows what it holds.
	static final void clear(boolean flag, int check) {
	}
}
