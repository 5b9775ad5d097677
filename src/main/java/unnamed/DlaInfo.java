package unnamed;

class DlaInfo extends ValueRef {
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int info;
	int fillColor;
	int limit;
	DlaInfo(int dummy) {
		super(dummy);
	}
}
