package unnamed;

class ColumnsB extends BlockSizeHolder {
	// a water pass's (ShaderUniforms, ShaderStateUpdater)
	Object frameProgram;
	Object lightColour;
	Object secondValues;
	Object input;
	Object nameTable;
	ColumnsB(int dummy) {
		super(dummy);
	}
}
