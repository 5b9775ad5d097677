package unnamed;

class Table extends Key {
	Object linkedText;
	Table(int dummy) {
		super(dummy);
	}
}
