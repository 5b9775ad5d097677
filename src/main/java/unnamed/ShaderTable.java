package unnamed;

class ShaderTable extends ResourceRef {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object effects;
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object volumeProgram;
	Object terrainTextures;
	Object source;
	Object label;
	Object ids;
	Object data;
	Object tag;
	Object key;
	Object base;
	Object keys;
	/**
	 * Only passes the value on; every field starts null.
	 */
	ShaderTable(int dummy) {
		super(dummy);
	}
}
