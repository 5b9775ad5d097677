package unnamed;

// View: the opacity that SpriteDrawer.createEntity sets.
class OpacityState extends RotationState {
	int opacity;
	OpacityState(int dummy) {
		super(dummy);
	}
}
