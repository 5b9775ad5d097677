package unnamed;

class ColumnsB extends BlockSizeHolder {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object frameProgram;
	Object lightColour;
	Object secondValues;
	Object input;
	Object nameTable;
	ColumnsB(int dummy) {
		super(dummy);
	}
}
