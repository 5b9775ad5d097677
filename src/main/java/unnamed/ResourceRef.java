package unnamed;

class ResourceRef extends NodeCursor {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object slot;
	Object textureMatrixUniform;
	Object target;
	Object perm;
	ResourceRef(int dummy) {
		super(dummy);
	}
}
