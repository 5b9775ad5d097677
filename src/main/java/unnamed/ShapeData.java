package unnamed;

class ShapeData extends ValueNode {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
