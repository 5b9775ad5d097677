package unnamed;

class Registry3 extends PositionHolder {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object slotTable;
	// The flags that its frames and nodes are read by (ClipBounds, SessionResetter), above Config's int
	// flags (a water material's).
	Object flags;
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object textureUniform;
	Object lightDirection;
	Object settings;
	Object table;
	Object template;
	Object slot;
	Object name;
	ObjectIterable iterable;
	Object iterNode;
	java.util.Comparator comparator;
	Object limit;
	Object entries;
	// a GLSL program's define lines for its vertex shader (GlslProgram)
	Object items;
	Registry3(int dummy) {
		super(dummy);
	}
}
