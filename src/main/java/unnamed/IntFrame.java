package unnamed;

class IntFrame extends DlaInfo {
	int count;
	int value;
	int levels;
	// a coordinate of an attachment point (NativeModelRenderer.updateAttachments), or a linked entity's id
	int frame;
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
