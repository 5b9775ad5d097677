package unnamed;

class Table extends Key {
	Object canvas;
	Object linkedText;
	Table(int dummy) {
		super(dummy);
	}
}
