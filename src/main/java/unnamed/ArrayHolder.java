package unnamed;

// View: a marker definition's name (StateUpdater) or a looked-up object's array.
class ArrayHolder extends IndexHolder {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object tint;
	Object data;
	/**
	 * Both fields start null. The argument is passed to IndexHolder unchanged.
	 */
	ArrayHolder(int dummy) {
		super(dummy);
	}
}
