package unnamed;

class CellWorld extends Container {
	Object mtf;
	CellWorld(int dummy) {
		super(dummy);
	}
}
