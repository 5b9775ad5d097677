package unnamed;

class ScaleSettings extends Numbers {
	// a water pass's (ShaderUniforms, ShaderStateUpdater)
	float scale;
	int weight;
	int tPos;
	ScaleSettings(int dummy) {
		super(dummy);
	}
}
