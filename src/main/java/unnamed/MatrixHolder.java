package unnamed;

// View: a water pass's transform uniform.
class MatrixHolder extends TextureMatrixHolder {
	Object transformUniform;
	MatrixHolder(int dummy) {
		super(dummy);
	}
}
