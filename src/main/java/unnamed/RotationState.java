package unnamed;

// View: the rotation that SpriteDrawer.createEntity sets.
class RotationState extends ShadingState {
	int rotation;
	RotationState(int dummy) {
		super(dummy);
	}
}
