package unnamed;

class Holder extends Registry3 {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object slotBase;
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object planeT;
	Object target;
	Object tails;
	Object pool;
	Config state;
	Object inUse16;
	Object handles;
	Holder(int dummy) {
		super(dummy);
	}
}
