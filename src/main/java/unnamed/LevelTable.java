package unnamed;

final class LevelTable {
	// The layers' level rows, whose lengths EntityRenderer fills; nothing shows how long they are.
	static int[] primary = new int[0];
	static int[] secondary = new int[0];

	static final int[] primaryLevels(int guard) {
		// The shared array itself is returned, so writes through it change the table.
		return primary;
	}

	static final int[] secondaryLevels(int guard) {
		return secondary;
	}
}
