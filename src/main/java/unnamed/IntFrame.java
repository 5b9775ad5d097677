package unnamed;

class IntFrame extends DlaInfo {
	int count;
	int id;
	Object intSlots;
	int width;
	int top;
	int stackPointer;
	int lastByte;
	int index;
	IntFrame(int dummy) {
		super(dummy);
	}
}
