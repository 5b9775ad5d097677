package unnamed;

class MkHolder extends Config4 {
	// a coordinate of an attachment point (NativeModelRenderer.updateAttachments), or a linked entity's mark
	int mark;
	int level;
	MkHolder(int dummy) {
		super(dummy);
	}
}
