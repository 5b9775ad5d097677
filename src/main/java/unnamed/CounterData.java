package unnamed;

class CounterData extends RegionInfo {
	int count;
	CounterData(int dummy) {
		super(dummy);
	}
}
