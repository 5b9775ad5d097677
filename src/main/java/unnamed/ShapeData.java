package unnamed;

class ShapeData extends NodeLink {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
