package unnamed;

// View: a water pass's extra uniform.
class ExtraUniformHolder extends ParamsHolder {
	Object extraUniform;
	ExtraUniformHolder(int dummy) {
		super(dummy);
	}
}
