package unnamed;

// View: a water pass's wave uniform.
class WaveUniformHolder extends WaveHolder {
	/**
	 * Starts null and is kept as Object, so a reader casts it.
	 */
	Object waveUniform;
	WaveUniformHolder(int dummy) {
		super(dummy);
	}
}
