package unnamed;

// View: a water pass's matrix uniform.
class UniformHolder extends MatrixHolder {
	/**
	 * Starts null and is kept as Object, so a reader casts it.
	 */
	Object matrixUniform;
	UniformHolder(int dummy) {
		super(dummy);
	}
}
