package unnamed;

class ShapeData extends ColumnsA {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
