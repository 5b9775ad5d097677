package unnamed;

class Holder extends Registry3 {
	// a water pass's (ShaderUniforms, ShaderStateUpdater)
	Object planeT;
	Object offsetUniform;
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
