package unnamed;

// View: the material a water pass draws and the range it draws (its views: Config, IntFrame, Counter2, Tally).
class DefinitionHolder extends WaveUniformHolder {
	Object definition;
	/**
	 * The dummy value is only passed to WaveUniformHolder's constructor.
	 */
	DefinitionHolder(int dummy) {
		super(dummy);
	}
}
