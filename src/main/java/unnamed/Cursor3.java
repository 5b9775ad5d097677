package unnamed;

class Cursor3 extends BindingHolder {
	int intIndex;
	// a material's depth, as VertexBatch hands it to the renderer
	int depth;
	int texture;
	int position;
	int offset;
	int cursor;
	Cursor3(int dummy) {
		super(dummy);
	}
}
