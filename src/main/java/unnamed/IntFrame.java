package unnamed;

class IntFrame extends DlaInfo {
	int top;
	int stackPointer;
	IntFrame(int dummy) {
		super(dummy);
	}
}
