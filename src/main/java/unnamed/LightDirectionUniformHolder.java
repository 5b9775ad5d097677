package unnamed;

// View: a water pass's light-direction uniform.
class LightDirectionUniformHolder extends SurfaceUniformHolder {
	Object lightDirectionUniform;
	LightDirectionUniformHolder(int dummy) {
		super(dummy);
	}
}
