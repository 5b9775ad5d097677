package unnamed;

class IntFrame extends DlaInfo {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	int frameValue;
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
