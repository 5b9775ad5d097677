package unnamed;

// View: a water pass's texture matrix.
class TextureMatrixHolder extends DefinitionHolder {
	/**
	 * null until assigned.
	 */
	Object textureMatrix;
	TextureMatrixHolder(int dummy) {
		super(dummy);
	}
}
