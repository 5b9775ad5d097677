package unnamed;

final class Items {
	// The items by id, whose kind InstructionDispatcher.executeOp tests; nothing shows what fills it.
	static CacheBase[] entries;
}
