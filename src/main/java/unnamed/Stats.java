package unnamed;

class Stats extends PixelSource {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object offsetUniform;
	Object primarySampler;
	int lineHeight;
	int baseId;
	static int resultCount;
	int level;
	int power;
	int scale;
	int id;
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int stat;
	int screenX;
	int screenY;
	int baseX;
	int bitDepth;
	Object sourceName;
	int tPtr;
	Object entry;
	int depth;
	int total;
	/**
	 * Only the int reaches PixelSource. Every field starts at 0 or null.
	 */
	Stats(int dummy) {
		super(dummy);
	}
}
