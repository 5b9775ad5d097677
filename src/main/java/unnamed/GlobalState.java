package unnamed;

final class GlobalState {
	// The value StateUpdater2.storeGlobal pushes; nothing shows what sets it.
	static int value;
}
