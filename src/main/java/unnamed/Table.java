package unnamed;

class Table extends Key {
	Table(int dummy) {
		super(dummy);
	}
}
