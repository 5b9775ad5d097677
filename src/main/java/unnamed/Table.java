package unnamed;

/**
 * refresh below does nothing, whatever the flag.
 */
class Table extends Key {
	Object options;
	Object canvas;
	Object linkedText;
	Table(int dummy) {
		super(dummy);
	}

	// GameState.resetState refreshes the table when a region is found for the scene; nothing shows what it redoes.
	static final void refresh(boolean flag) {
	}
}
