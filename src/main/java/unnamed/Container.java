package unnamed;

class Container extends MinLengths {
	Object counts;
	Object stack;
	Object payload;
	Container(int dummy) {
		super(dummy);
	}
}
