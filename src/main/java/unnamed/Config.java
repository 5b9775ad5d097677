package unnamed;

class Config extends Counter2 {
	int speed;
	// a material's water colour (RGB), as the landscape batches and draws by it and VertexBatch hands it to the renderer
	int rgb;
	// the fog's colour, as ReflectionPlaneProgram reads it from the toolkit's fog settings
	int flags;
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
