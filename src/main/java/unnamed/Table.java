package unnamed;

class Table extends Key {
	Object options;
	Object linkedText;
	Table(int dummy) {
		super(dummy);
	}
}
