package unnamed;

class DataTable extends Container {
	static CacheBase[] entries;
	Object linkedData;
	DataTable(int dummy) {
		super(dummy);
	}
}
