package unnamed;

class CellWorld extends ActiveState {
	// a water pass's (ShaderUniforms, ShaderStateUpdater)
	Object owner;
	Object transformUniform;
	Object objects;
	Object mtf;
	CellWorld(int dummy) {
		super(dummy);
	}
}
