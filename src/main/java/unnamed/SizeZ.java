package unnamed;

class SizeZ extends ScaleSettings {
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int size;
	/**
	 * Starts at 0 with the object.
	 */
	int remaining;
	SizeZ(int dummy) {
		super(dummy);
	}
}
