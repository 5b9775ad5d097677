package unnamed;

// View: a water pass's surface-parameters uniform.
class SurfaceUniformHolder extends ExtraUniformHolder {
	/**
	 * null until a pass assigns it.
	 */
	Object surfaceParamsUniform;
	SurfaceUniformHolder(int dummy) {
		super(dummy);
	}
}
