package unnamed;

class IntFrame extends DlaInfo {
	Object intSlots;
	int width;
	int top;
	int stackPointer;
	int lastByte;
	IntFrame(int dummy) {
		super(dummy);
	}
}
