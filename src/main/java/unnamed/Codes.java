package unnamed;

final class Codes {

	// InstructionDispatcher.executeOp pushes whether an item's kind is 2; nothing shows where the kind is kept.
	static final int lookup(CacheBase item, byte guard) {
		// Always 0, so no item is ever of kind 2.
		return 0;
	}
}
