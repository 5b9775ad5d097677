package unnamed;

class Settings extends InputPosition {
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int setting;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}
}
