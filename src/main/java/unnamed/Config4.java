package unnamed;

class Config4 extends Refs {
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int option;
	Config4(int dummy) {
		super(dummy);
	}
}
