/*
 * Abstract base for a camera that subclasses drive through follow, update and the setters. It
 * holds the host context, matrices and scratch vectors, plus the spring parameters stiffness and
 * damping that applyQuality sets.
 */
package unnamed;

abstract class CameraController {
	ByteBuffer2 position = new ByteBuffer2();
	float[] modelMatrix = new float[16];
	RenderTarget transform;
	Context2 host;
	Mesh renderer;
	float[] viewMatrix = new float[16];
	Vector2 target = new Vector2();
	float damping;
	float stiffness;
	Matrix smoothedCenter = new Matrix();
	Vector2 accelVec = new Vector2();
	Matrix scratch = new Matrix();
	Vector2 velocityVec = new Vector2();
	Vector2 offsetVec = new Vector2();
	Vector2 targetVec = new Vector2();
	Vector2 forceVec = new Vector2();
	Vector2 tmpVec = new Vector2();
	ByteBuffer2 tempPosition = new ByteBuffer2();
	int primaryIndex;
	int secondaryIndex;
	int sampleCount;
	int cycle;
	// The cube map that an environment-mapped draw (setIndex) reflects.
	Result environmentMap;

	abstract void follow(ByteBuffer2 pos);

	abstract void update();

	abstract void setIndex(int idx);

	abstract void setStep(int step);

	abstract void setActive(boolean active);

	abstract void setSpeed(int speed);

	CameraController(Context2 host) {
		this.host = host;
	}

	/**
	 * Reads quality from the Settings3 payload of c, which must be an ArrayFrame. Level 3 gives
	 * the softest spring and level 1 the stiffest; any other level leaves both values unchanged.
	 */
	final void applyQuality(CacheBase c) {
		byte level = ((Settings3) ((ArrayFrame) c).payload).quality;
		if (level == 3) {
			this.stiffness = 2.0F;
			this.damping = 0.8F;
		} else if (level == 2) {
			this.stiffness = 4.0F;
			this.damping = 0.65F;
		} else if (level == 1) {
			this.stiffness = 32.0F;
			this.damping = 0.5F;
		}

	}
}
