package unnamed;

class KeyedTable extends IterState {
	Object currentKey;
	KeyedTable(int dummy) {
		super(dummy);
	}
}
