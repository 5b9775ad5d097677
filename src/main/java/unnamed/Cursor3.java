package unnamed;

class Cursor3 extends BindingHolder {
	int top;
	// The cache of loaded models, by id (ModelLoader).
	static final CacheBase MODELS = ResourceLoader2.createPool(new Holder(-122), 64);
	int intIndex;
	// a water material's depth below its plane (LandscapeRenderer, ReflectionPlaneProgram)
	int level;
	// a material's depth, as VertexBatch hands it to the renderer
	int depth;
	int texture;
	int position;
	int offset;
	int cursor;
	/**
	 * The dummy value only goes to BindingHolder, and MODELS is one static pool shared by all.
	 */
	Cursor3(int dummy) {
		super(dummy);
	}
}
