package unnamed;

class Refs extends Heading {
	int refId;
	int targetIndex;
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int reference;
	int origPtr;
	Refs(int dummy) {
		super(dummy);
	}
}
