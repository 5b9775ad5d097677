package unnamed;

class Config extends Counter2 {
	int height;
	int secondaryValue;
	int status;
	int speed;
	// a material's sample scale, as VertexBatch hands it to the renderer
	int sampleScale;
	// a water material's colour (LandscapeRenderer, ReflectionPlaneProgram)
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
