package unnamed;

// View: the texture-coordinate plane along S of a water pass (ShaderStateUpdater).
class PlaneHolder extends TransformHolder {
	Object planeS;
	PlaneHolder(int dummy) {
		super(dummy);
	}
}
