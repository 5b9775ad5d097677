package unnamed;

class ShapeData extends CacheBase {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
