package unnamed;

final class StateValues {
	// The value NodeStack.storeSlot pushes; nothing shows what sets it.
	static int value;
}
