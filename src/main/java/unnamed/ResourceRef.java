package unnamed;

class ResourceRef extends NodeCursor {
	// a water pass's (ShaderUniforms, ShaderStateUpdater)
	Object slot;
	Object textureMatrixUniform;
	Object target;
	Object perm;
	ResourceRef(int dummy) {
		super(dummy);
	}
}
