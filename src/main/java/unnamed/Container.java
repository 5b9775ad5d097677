package unnamed;

class Container extends CellWorld {
	Object items;
	Object values;
	Object intStack;
	Object counts;
	Object stack;
	Object payload;
	Container(int dummy) {
		super(dummy);
	}
}
