package unnamed;

class Snapshot extends Holder {
	// The rotation IntFieldOps.storeRotation pushes; nothing shows what sets it.
	static int rotation;
	Object sourceText;
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
