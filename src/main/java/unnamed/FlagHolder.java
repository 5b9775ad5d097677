package unnamed;

class FlagHolder extends SlotData {
	int flagBits;
	/** The flag that SessionState.readSyncState sets when it picks a table cell. */
	static int flag;
	FlagHolder(int dummy) {
		super(dummy);
	}
}
