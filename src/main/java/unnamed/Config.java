package unnamed;

class Config extends Counter2 {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	int flags;
	int height;
	int secondaryValue;
	int status;
	int speed;
	// a water material's colour (RGB), as the landscape batches and draws by it (LandscapeRenderer,
	// ReflectionPlaneProgram) and VertexBatch hands it to the renderer
	int rgb;
	int x;
	int baseY;
	int refreshRate;
	int typeId;
	int stateValue;
	int size;
	int object;
	int count;
	int capacity;
	int bucketCount;
	int outPos;
	int baseValue;
	Config(int dummy) {
		super(dummy);
	}
}
