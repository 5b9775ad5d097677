package unnamed;

class CellWorld extends ActiveState {
	Object objects;
	Object mtf;
	CellWorld(int dummy) {
		super(dummy);
	}
}
