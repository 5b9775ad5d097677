package unnamed;

class Table extends Key {
	Object canvas;
	Object options;
	Object linkedText;
	Table(int dummy) {
		super(dummy);
	}
}
