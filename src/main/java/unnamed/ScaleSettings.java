package unnamed;

class ScaleSettings extends Numbers {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	float scale;
	int weight;
	int tPos;
	ScaleSettings(int dummy) {
		super(dummy);
	}
}
