package unnamed;

// View: a water pass's tint uniform.
class TintUniformHolder extends TintHolder {
	/**
	 * Starts null and is kept as Object, so users must cast it.
	 */
	Object tintUniform;
	TintUniformHolder(int dummy) {
		super(dummy);
	}
}
