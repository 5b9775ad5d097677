package unnamed;

class ShapeData extends OpacityState {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
