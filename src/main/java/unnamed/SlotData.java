package unnamed;

class SlotData extends StateConfig {
	int cachedValue;
	SlotData(int dummy) {
		super(dummy);
	}
}
