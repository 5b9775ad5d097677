package unnamed;

class CellWorld extends ActiveState {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object owner;
	Object objects;
	Object mtf;
	CellWorld(int dummy) {
		super(dummy);
	}
}
