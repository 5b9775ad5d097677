package unnamed;

// View: a water pass's wave (a Vector2).
class WaveHolder extends LightDirectionUniformHolder {
	/**
	 * Starts null and is kept as Object, so a reader casts it.
	 */
	Object wave;
	WaveHolder(int dummy) {
		super(dummy);
	}
}
