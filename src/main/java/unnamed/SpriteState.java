package unnamed;

// View: the orientation offset that SpriteDrawer adds to a map object's rotation.
class SpriteState extends ArrayHolder {
	/**
	 * Only passes the value on; offset starts at 0.
	 */
	int offset;
	SpriteState(int dummy) {
		super(dummy);
	}
}
