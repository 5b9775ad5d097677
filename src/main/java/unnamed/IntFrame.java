package unnamed;

class IntFrame extends DlaInfo {
	int width;
	int top;
	int stackPointer;
	IntFrame(int dummy) {
		super(dummy);
	}
}
