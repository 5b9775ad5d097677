package unnamed;

class IntFrame extends DlaInfo {
	int value;
	int levels;
	int id;
	Object intSlots;
	int width;
	int top;
	int stackPointer;
	int lastByte;
	IntFrame(int dummy) {
		super(dummy);
	}
}
