package unnamed;

final class ScriptValues {
	// The value NodeStack.storeSlotFromConst pushes; nothing shows what sets it.
	static int value;
}
