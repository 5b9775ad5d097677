package unnamed;

import jaclib.memory.Source;

import java.awt.GraphicsEnvironment;
import java.nio.ByteBuffer;

// The toolkits that draw through a graphics device: they make textures in the device's formats.
abstract class Context2 extends Canvas {

	// Whether the device can make volume (3D) textures at all.
	boolean supportsVolumeTextures;

	// The surface drawn into.
	Component surface;

	Context2(int dummy) {
		super(dummy);
	}

	// A graphics device needs a display to draw on.
	static boolean isSupported() {
		return !GraphicsEnvironment.isHeadless();
	}

	final Component currentSurface(int check) {
		return surface;
	}

	// Sets the drawing state anew for the surface drawn into, after it was bound or resized.
	abstract void refresh();

	abstract boolean supports(CacheBase format, CacheBase dataType);

	abstract RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels);

	abstract RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data);

	abstract boolean supportsVolumeFormat(CacheBase format, CacheBase dataType);

	abstract Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data);

	// The landscape's drawing state (LandscapeRenderer, its shadow grid ChunkGrid and LightMap, its
	// batches SpriteBuffer). Shadows are rasterized in cells of 1 << rasterShift world units, sheared by
	// height (projectionShearX and Z, per 256 units up; none here).
	int rasterShift = 3;
	int projectionShearX;
	int projectionShearZ;
	// The light that the landscape's vertices are shaded by where their format holds no normal: ambient
	// plus the sun's direction dotted with the normal, times the sun's intensity on faces towards it
	// and the back light's on faces away; and its colour. lightDirection is the way the light falls.
	float[] lightDirection = {0.0F, -1.0F, 0.0F};
	float ambientIntensity = 0.75F;
	float sunIntensity = 0.25F;
	float backLightIntensity = 0.25F;
	float lightRed = 1.0F;
	float lightGreen = 1.0F;
	float lightBlue = 1.0F;
	// Fog: 0 is off; where it starts and ends, and its RGB colour.
	int fogMode;
	float fogStart;
	float fogEnd;
	int fogColor;
	// Water: whether the landscape's materials are drawn with their water plane, the base level of it.
	boolean waterEnabled;
	float waterBaseLevel;
	// Less detail: no water shader.
	boolean lowDetail;
	CacheBase waterShader;
	// The order a vertex colour's bytes are written in (0: blue, green, red, alpha).
	int colorFormat;
	// Where textures and their definitions come from, and the texture drawn where a batch has none.
	Manager manager;
	RenderTarget defaultTexture;
	// The environment's cube map, which the reflecting materials sample.
	Result cubeMap;
	// The technique that the landscape draws its batches through, and its matrices.
	CameraController cameraController;
	Matrix4 tempTransform = new Matrix4();
	ByteBuffer2 tempMatrix = new ByteBuffer2();
	ByteBuffer2 cameraTransform = new ByteBuffer2();
	ByteBuffer2 projectionMatrix = new ByteBuffer2();
	ByteBuffer2 viewMatrix = new ByteBuffer2();
	// The memory that buffers are kept in where the device has none of its own.
	jaclib.memory.heap.NativeHeap bufferPool = new jaclib.memory.heap.NativeHeap(1 << 20);
	// The memory that indices and vertices are built in (scratch, at scratchAddress), which a buffer
	// uploads them from (drawMode).
	private final jaclib.memory.heap.NativeHeapBuffer scratchMemory = bufferPool.a(4194304, false);
	ByteBuffer scratch = scratchMemory.asByteBuffer();
	long scratchAddress = scratchMemory.a();
	Source drawMode = scratchMemory;
	// What is bound for the next draw: the vertex streams, their format, the indices, the model
	// transform and the projection; the technique's draw reads them.
	final RenderTarget3[] vertexStreams = new RenderTarget3[2];
	ModelGroup vertexFormat;
	Renderable2 indices;
	Matrix4 transform = new Matrix4();
	ByteBuffer2 projection = new ByteBuffer2();
	CacheBase material;
	private Renderable2 streamedIndices;

	// A GPU buffer of vertices, and of 16-bit indices; a toolkit without buffer objects (the
	// fixed-function one) makes none.
	RenderTarget3 createVertexStream(boolean dynamic) {
		throw new UnsupportedOperationException();
	}

	Renderable2 createIndexBuffer(boolean dynamic) {
		throw new UnsupportedOperationException();
	}

	// The streamed index buffer, with room for count indices.
	final Renderable2 getIndexArray(int count) {
		if (streamedIndices == null)
			streamedIndices = createIndexBuffer(true);
		streamedIndices.resize(count);
		return streamedIndices;
	}

	final ModelGroup createVertexDeclaration(Element[] elements) {
		return new ArrayWrapper(elements);
	}

	final void setVertexStream(int stream, RenderTarget3 buffer) {
		vertexStreams[stream] = buffer;
	}

	final void setVertexDeclaration(ModelGroup format) {
		vertexFormat = format;
	}

	final void setIndexBuffer(Renderable2 buffer) {
		indices = buffer;
	}

	final void setTransform(Matrix4 matrix) {
		transform.set(matrix);
	}

	final void setProjection(ByteBuffer2 matrix) {
		projection.set(matrix);
	}

	// The material whose water the next batch is drawn under (unit 0, the only one asked for).
	final void bindMaterial(int unit, CacheBase material) {
		this.material = material;
	}

	final Result getCubeMap() {
		return cubeMap;
	}

	// What the toolkit does with a texture definition's mode (RenderMode.mode) when a landscape batch
	// takes its texture, nothing in the build shows: nothing.
	void setParam(int mode) {
	}

	// Starts a draw of the landscape: nothing to do before the bindings above.
	void beginDraw() {
	}
}
