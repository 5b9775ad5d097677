package unnamed;

class Snapshot extends Holder {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object extraParams;
	/**
	 * lastFrame starts at 0 until something writes it.
	 */
	int lastFrame;
	Object heights;
	// The rotation IntFieldOps.storeRotation pushes; nothing shows what sets it.
	static int rotation;
	Object sourceText;
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
