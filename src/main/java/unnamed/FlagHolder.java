package unnamed;

class FlagHolder extends SlotData {
	int flagBits;
	FlagHolder(int dummy) {
		super(dummy);
	}
}
