package unnamed;

// View: a water pass's parameters (a Matrix, the four-float vector).
class ParamsHolder extends TintUniformHolder {
	Object params;
	ParamsHolder(int dummy) {
		super(dummy);
	}
}
