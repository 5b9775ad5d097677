package unnamed;

// View: a water pass's view transform, and the transform its shader is given (ShaderUniforms).
class TransformHolder extends TransformHolder2 {
	/**
	 * Both start null and are separate, so setting one leaves the other.
	 */
	Object viewTransform;
	Object transform;
	TransformHolder(int dummy) {
		super(dummy);
	}
}
