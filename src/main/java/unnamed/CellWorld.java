package unnamed;

class CellWorld extends ActiveState {
	Object objects;
	CellWorld(int dummy) {
		super(dummy);
	}
}
