package unnamed;

// View: a water pass's texture transform.
class TransformHolder2 extends UniformHolder {
	/**
	 * Starts null and is kept as Object, so a reader casts it.
	 */
	Object textureTransform;
	TransformHolder2(int dummy) {
		super(dummy);
	}
}
