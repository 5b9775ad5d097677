package unnamed;

class Container extends CellWorld {
	Object values;
	Object intStack;
	Container(int dummy) {
		super(dummy);
	}
}
