package unnamed;

// View: the brightness that SpriteDrawer.createEntity sets.
class ShadingState extends SpriteState {
	int brightness;
	/**
	 * Only passes the value on; brightness starts at 0.
	 */
	ShadingState(int dummy) {
		super(dummy);
	}
}
