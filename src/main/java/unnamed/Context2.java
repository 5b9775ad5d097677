package unnamed;

import jaclib.memory.Source;

import java.awt.GraphicsEnvironment;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;
import sun.misc.Unsafe;

// The toolkits that draw through a graphics device: they make textures in the device's formats.
abstract class Context2 extends Canvas {

	// The surface drawn into.
	Component surface;

	// The draw pipeline that the toolkit's own sprites and fonts (TileSprite, GlyphAtlas) draw through:
	// each draw fills the slot and submits it. The slot draws a unit quad (defaultSink, four vertices of
	// x, y, z, u and v from 0 to 1, as a fan, in the format defaultSource) unless it is given other
	// vertices; scratchBuffer is a matrix to work in, scratch the bytes that vertices are built in and
	// drawMode the memory that a buffer uploads them from.
	SlotBase drawSlot = new SceneRenderer2(this);
	RenderTarget3 defaultSink;
	ModelGroup defaultSource;
	ByteBuffer2 scratchBuffer = new ByteBuffer2();
	Source drawMode;

	// Whether the device can make volume (3D) textures at all.
	boolean supportsVolumeTextures;

	// The size of a material's texture (TextureCache, SpriteCache) where the material is not large; the
	// value is not shown: 128, the larger size of ModelTask's textures.
	int textureSize = 128;

	// Whether material textures are made of floats where the material asks: which devices can is not
	// shown, so none does.
	boolean supportsFloatTextures() {
		return false;
	}

	Context2(int dummy) {
		super(dummy);
	}

	// The state below is the device's drawing state, as the Direct3D toolkit (D3dDevice) reads it in
	// its hooks; what sets it beside the toolkit's own calls is not in the code, so it keeps these values.
	Manager textureSource;
	CacheBase colourFormat;
	int multiSampleLevel;
	boolean multiSampleAvailable, hardwareReady, fixedPipeline = true;
	int maxTextureStages, maxLights, activeStage;
	BlendFactor[] colorOps, alphaOps;
	Level[] textureTransformModes;
	ByteBuffer2[] textureMatrices;
	Mode blendMode = Mode.modeOne;
	int alphaBlendMode;
	boolean alphaBlendEnabled = true, alphaTestEnabled, depthTestEnabled, depthWriteEnabled = true, depthWriteAllowed = true;
	boolean scissorEnabled;
	int originX, originY, scissorX, scissorY, scissorWidth, scissorHeight;
	int viewportX, viewportY, viewportWidth, viewportHeight;
	float viewportMinZ, viewportMaxZ = 1.0f;
	float lightRed = 1.0f, lightGreen = 1.0f, lightBlue = 1.0f, ambientIntensity = 1.0f, sunIntensity = 1.0f, backLightIntensity;
	float[] sunDirection = {0.0f, -1.0f, 0.0f}, backLightDirection = {0.0f, 1.0f, 0.0f};
	boolean sunEnabled = true, lightingEnabled, lightingSuppressed;
	CacheBase[] pointLights = new CacheBase[0];
	int pointLightCount, lightSlotCount;
	boolean fogRequested, fogEnabled;
	int fogDepth, fogColour, textureFactor;
	float fogStart, fogEnd, fogFar, fogOffset, minFogStart;
	// The surfaces of the canvases drawn into; primaryTarget is the first canvas's, boundTarget the one bound.
	Hashtable<java.awt.Canvas, Component> canvasTargets = new Hashtable<>();
	Component primaryTarget, boundTarget;
	Viewport binding;
	// Whether the post-processing effects (MenuScreen) may run; nothing in the code turns them off.
	boolean shadersEnabled = true;
	// The camera's view, which RenderStateHelper.bindTarget multiplies a model's matrix by.
	ByteBuffer2 viewMatrix = new ByteBuffer2();
	FrameObserver frameListener;
	// The memory that the shaders' constant banks are written into before they are set.
	Unsafe constantMemory;
	long constantBase;

	/**
	 * constantBase points at raw memory from allocateMemory, and its contents are undefined until
	 * written.
	 */
	Context2(Manager textureSource, CacheBase colourFormat, int samples, int check) {
		super(0);
		this.textureSource = textureSource;
		this.colourFormat = colourFormat;
		multiSampleLevel = samples;
		try {
			// Unsafe.getUnsafe refuses callers outside the boot class path, so the instance is
			// read from its private static field instead. get(null) works because that field is
			// static.
			java.lang.reflect.Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			constantMemory = (Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			// Without Unsafe there is nowhere to write shader constants, so construction fails
			// here rather than leaving constantMemory null.
			throw new RuntimeException(e);
		}
		// Room for the 256 four-float constants of a shader.
		constantBase = constantMemory.allocateMemory(4096);
	}

	// The Direct3D toolkit's hooks: each applies a part of the drawing state above to the device.
	void applyShadeMode() {}
	void applyStateA() {}
	void applyBlendState() {}
	void applyColorVertex() {}
	void applyAmbient() {}
	void applyFogState() {}
	void applyRangeFog() {}
	void applyLightDirections() {}
	void applyTextureFormat() {}
	void applyColorArg() {}
	void applyTextureTransforms() {}
	void applyLights() {}
	void updateLights() {}
	void updatePointLights() {}
	void applyDepthTest() {}
	void updateDepthRange() {}
	void applyDepthMask() {}
	void setScissor() {}
	void applyViewport() {}
	void setAntiAlias() {}
	void setDepthWrite(boolean write) {}
	void setIndexBuffer(Renderable2 buffer) {}
	void setVertexStream(int stream, RenderTarget3 buffer) {}
	void setVertexDeclaration(ModelGroup declaration) {}
	void copyViewTransform(ByteBuffer2 view) {}
	void setMatrices(ByteBuffer2 world, ByteBuffer2 view, ByteBuffer2 projection) {}
	void setCullMode(int mode) {}
	void clearBuffers(int flags, int colour) {}
	void drawIndexed(PhaseKind type, int minIndex, int vertexCount, int startIndex, int count) {}
	void drawPrimitive(PhaseKind type, int start, int count) {}
	void unbindTexture() {}
	Selector loadTexture(String name) { return null; }
	RenderTarget createByteVertexBuffer(CacheBase format, int width, int height, boolean mipmaps, byte[] data, int offset, int stride) { return null; }
	RenderTarget createIntVertexBuffer(int width, int height, boolean mipmaps, int[] data, int offset, int stride) { return null; }
	RenderTarget createFloatVertexBuffer(CacheBase format, int width, int height, boolean mipmaps, float[] data, int offset, int stride) { return null; }
	RenderTarget createMultiVertexBuffer(CacheBase format, CacheBase layout, int width, int height) { return null; }
	// A cube map of six square ARGB faces (VolumeTexture2, CubeTexture2), with smaller levels where asked.
	Mesh createTextureSet(int size, boolean mipmaps, int[][] faces) { return null; }
	void setColorStageFlags(int argument, Mode mode, boolean replicate, boolean complement) {}
	void setColorStage(int argument, Mode mode, boolean complement) {}
	void setFogVertexMode(int mode) {}
	void waitForGpu() {}
	int[] readRenderTarget(int x, int y, int width, int height) { return null; }
	Viewport createRenderState() { return null; }
	IndexedLookup createRenderTargetReader(CacheBase format, CacheBase layout, int width, int height) { return null; }
	Renderable2 createIndexData(boolean dynamic) { return null; }
	RenderTarget3 createVertexStream(boolean dynamic) { return null; }
	ModelGroup createVertexDeclaration(Element[] elements) { return null; }

	// Makes the slot's unit quad stream and writes its four corners (x, y, z, u and v, as a fan) into the
	// scratch memory; answers their length, which the toolkit uploads as it does.
	final int writeUnitQuad() {
		// The stream is made anew on every call and replaces defaultSink.
		defaultSink = createVertexStream(false);
		// clear() puts the position back to 0, so the position after the loop is exactly the
		// quad's length.
		scratch.clear();
		// The corners (0,0), (0,1), (1,1), (1,0) walk the square's edge, so the fan's two
		// triangles cover it. u and v repeat x and y.
		for (float[] corner : new float[][] {{0, 0}, {0, 1}, {1, 1}, {1, 0}})
			scratch.putFloat(corner[0]).putFloat(corner[1]).putFloat(0.0F).putFloat(corner[0]).putFloat(corner[1]);
		// Each corner is five 4-byte floats, giving a 20-byte stride. Four corners make 80 bytes,
		// which is the length passed here and returned.
		defaultSink.isReady(scratch.position(), 20);
		return scratch.position();
	}
	DrawOptions createBuffer(int width, int height) { return null; }
	BaseNode pickByFactor(BaseNode first, BaseNode second, float factor, BaseNode fallback) { return null; }
	Component createRenderTarget(java.awt.Canvas canvas, int width, int height) { return null; }
	boolean supportsTextureFormat(CacheBase format, CacheBase layout) { return false; }
	void releaseResources() {}
	void reloadTextures() {}
	CacheBase getAdapterInfo() { return null; }
	void releaseQueued(int tick) {}
	void releaseDevice() {}
	void onVisibilityChange(boolean visible) {}
	void onEndFrame() {}
	void onFrameStart() {}
	void refreshLights() {}
	boolean supportsVertexShaders() { return false; }
	boolean supportsPixelShaders() { return false; }

	// Sets every stage and state of the device anew, as after its creation or a reset.
	void resetDeviceState() {
		// The hooks read activeStage, so it is set to each stage before that stage's three hooks
		// run. With maxTextureStages at 0, no stage is touched.
		for (int stage = 0; stage < maxTextureStages; stage++) {
			activeStage = stage;
			applyTextureFormat();
			applyColorArg();
			applyTextureTransforms();
		}
		// Set back to stage 0 so that later per-stage calls (setBlendFunc, setLevel,
		// getTextureMatrix) start on the first stage.
		activeStage = 0;
		applyShadeMode();
		applyStateA();
		applyBlendState();
		applyColorVertex();
		applyDepthMask();
		applyAmbient();
		applyLightDirections();
		refreshLights();
		applyRangeFog();
		updateDepthRange();
		applyDepthTest();
		applyFogState();
		setAntiAlias();
		// refresh needs a bound surface. Before the first bindCanvas there is none, and the call
		// is skipped.
		if (boundTarget != null)
			refresh();
	}

	// Frees what the device made so far, when its creation fails.
	final void cleanUp(int check) {
		releaseDevice();
	}

	boolean supportsShaders() {
		// Shaders count as supported only when both vertex and pixel shaders are.
		return supportsVertexShaders() && supportsPixelShaders();
	}

	// The scale of the glow's overlay (MenuScreen); nothing in the code shows another than 1.
	float getScale() {
		return 1.0f;
	}

	// The post-processing queue's calls (RenderQueue), which the OpenGL toolkit (Context) makes under
	// these names. Here, for the Direct3D toolkit: a render-target state (RenderTargetState) drawn into
	// until it is popped is the binding that it reads; the offset is the one its viewport and scissor
	// take; depth test and writes are its state above. What its matrices are reset to is not shown.
	void pushFramebuffer(Viewport target, boolean check) {
		binding = target;
		target.flushAttachments();
	}

	void popFramebuffer(Viewport target, byte check) {
		target.unbind();
		// Popping always sets the binding to null, which falls back to the surface. A target
		// pushed earlier is not restored, so nested pushes lose the outer one.
		clearCurrent();
	}

	void resetTransform() {
	}

	void setTranslation(int x, int y) {
		originX = x;
		originY = y;
		// The origin takes effect only through the viewport hook, so it is applied at once.
		applyViewport();
	}

	// 0 off, else on.
	void setDepthMode(int mode) {
		// Any non-zero mode turns the test on; only 0 turns it off.
		depthTestEnabled = mode != 0;
		applyDepthTest();
	}

	final void setDepthMask(int mask) {
		// Any non-zero mask allows depth writes.
		depthWriteEnabled = mask != 0;
		applyDepthMask();
	}

	// What the mask (15 where it is set) changes is not shown: nothing.
	final void setColorMask(int mask) {
	}

	final void setViewport(int x, int y, int width, int height) {
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
		// All four values are stored before the hook runs, so it never sees a half-set viewport.
		applyViewport();
	}

	// Draws the rectangle (x, y, width, height) of the surface with the selected effect.
	final void drawQuad(int x, int y, int width, int height) {
		fillRect(width, -1, height, x, false, y);
	}

	// The stage's texture operations and transforms, as the stage starts.
	void initialize() {
		// maxTextureStages must be set before this runs. The arrays are sized by it, and the hooks
		// that resetDeviceState calls read them per stage.
		colorOps = new BlendFactor[maxTextureStages];
		alphaOps = new BlendFactor[maxTextureStages];
		textureTransformModes = new Level[maxTextureStages];
		textureMatrices = new ByteBuffer2[maxTextureStages];
		for (int stage = 0; stage < maxTextureStages; stage++) {
			colorOps[stage] = alphaOps[stage] = BlendFactor.MODULATE;
			textureTransformModes[stage] = Level.levelThree;
			// Each stage gets its own matrix, so changing one stage's matrix through
			// getTextureMatrix leaves the others as they were.
			textureMatrices[stage] = new ByteBuffer2();
		}
		// This runs last, after every array is filled, because it applies them stage by stage.
		resetDeviceState();
	}

	// The bytes of the named shader or effect file in the directory, from the class path; null where
	// there is none (the directory's name is one of the hidden strings).
	static byte[] xorChars(String directory, String name) {
		// An empty name answers null without touching the class path.
		if (name.isEmpty())
			return null;
		// A directory without a leading slash is looked up relative to this class's package. A
		// missing resource gives a null stream, which try-with-resources does not close.
		try (java.io.InputStream in = Context2.class.getResourceAsStream(directory + name)) {
			return in == null ? null : in.readAllBytes();
		} catch (java.io.IOException e) {
			// A read failure also answers null, so callers cannot tell a missing file from an
			// unreadable one.
			return null;
		}
	}

	// The effects and parameters of an effect file. Its layout is not in the code: none are read.
	static ShaderOptions createShaderOptions(byte[] data) {
		return new ShaderOptions(new CacheBase[0], new CacheBase[0], new CacheBase[0]);
	}

	final void addTarget(java.awt.Canvas canvas, int check, Component target) {
		canvasTargets.put(canvas, target);
	}

	// Binds the surface of the canvas and draws into it from now on.
	final void bindCanvas(java.awt.Canvas canvas, int check) {
		// The canvas must have been given to addTarget first. Otherwise target is null and bind()
		// throws.
		Component target = canvasTargets.get(canvas);
		// Only the first canvas bound sets primaryTarget, and later binds never change it.
		if (primaryTarget == null)
			primaryTarget = target;
		surface = boundTarget = target;
		target.bind();
	}

	final void selectStage(int stage) {
		activeStage = stage;
	}

	// Binds the listener (a texture) to the selected stage; null unbinds it.
	void bindListener(FrameListener listener) {
		if (listener == null)
			unbindTexture();
		else
			listener.start();
	}

	final Viewport getBinding(int check) {
		return binding;
	}

	final void clearCurrent() {
		binding = null;
	}

	// Draws what is queued before the binding changes; nothing is queued outside a draw here.
	final void flushPending() {
	}

	// A graphics device needs a display to draw on.
	static boolean isSupported() {
		// A headless environment has no display, so the answer is false.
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

	// The draw pipeline that the toolkit's sprites and fonts draw through besides the stage, vertex and
	// matrix calls above; a toolkit that draws through it (Context) implements these. Before a draw: 2D
	// drawing (beginDraw), the blend of what is drawn (setComposite: 0 writes, 1 blends by alpha, 2
	// adds), the sprite mode of stage 0 (setBlending, as Rasterizer's modes) and the constant colour
	// (setFogEnabled). Here, for the Direct3D toolkit, whose blend is its own: the constant colour is the
	// device's texture factor, the target its binding or else its surface; the sprite mode is not shown.
	void beginDraw() {
	}

	void setComposite(int blend) {
	}

	void setBlending(int mode) {
	}

	void setFogEnabled(int colour) {
		// The colour is kept as the texture factor and reaches the device through the fog hook.
		textureFactor = colour;
		applyFogState();
	}

	// The target drawn into, and the offset that puts a pixel's corner on the device's pixel grid.
	Viewport getViewport(int check) {
		// A pushed binding takes precedence over the bound surface. With neither set, this answers
		// null.
		return binding != null ? binding : surface;
	}

	float pixelOffset() {
		return 0.0F;
	}

	// What the toolkit does with these counts is not shown: nothing.
	void reserve(int count) {
	}

	void flush(int count) {
	}

	// What the slot's matrix is set as here besides the projection is not shown: nothing.
	void setTextureSource(ByteBuffer2 matrix) {
	}

	// The selected stage's colour and alpha operations, its texture matrix, and how that matrix applies.
	void setBlendFunc(BlendFactor colour, BlendFactor alpha) {
		// Only the active stage changes, so select the stage with selectStage first.
		colorOps[activeStage] = colour;
		alphaOps[activeStage] = alpha;
		applyColorArg();
		applyTextureFormat();
	}

	ByteBuffer2 getTextureMatrix() {
		return textureMatrices[activeStage];
	}

	// What the effects' techniques (ModelRenderer) draw with besides the landscape's light, transform,
	// projection and matrix below: the pass drawn (0, the scene's; nothing shows another), the texture
	// units, the scene's clock in milliseconds, which animates the materials (StateRouter's passes, the
	// water shaders), and the scene's texture that the water samples (nothing makes one: null).
	int renderPass;
	int textureUnitCount = 4;
	int frameCounter;
	FrameListener sceneTexture;

	// Whether the lights shade what is drawn (VertexBatcher draws its particles unlit), and the alpha
	// that drawing is scaled by, which the particles keep or set to 1 by run; what the toolkits do with
	// that alpha nothing shows: it is kept.
	float alpha = 1.0F;

	void setLighting(boolean enabled) {
		// Stored inverted: enabling lighting clears the suppression. The change reaches the device
		// through applyRangeFog.
		lightingSuppressed = !enabled;
		applyRangeFog();
	}

	final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	FrameListener getSceneTexture() {
		return sceneTexture;
	}

	int getRenderPass() {
		return renderPass;
	}

	Matrix4 getTransform() {
		return transform;
	}

	ByteBuffer2 getViewMatrix() {
		return viewMatrix;
	}

	ByteBuffer2 getProjectionMatrix() {
		return projectionMatrix;
	}

	ByteBuffer2 getWorldMatrix() {
		// Each call makes a fresh copy, so callers may change it without touching transform.
		ByteBuffer2 world = new ByteBuffer2();
		world.setFrom(transform);
		return world;
	}

	ByteBuffer2 getWorldViewMatrix() {
		ByteBuffer2 product = getWorldMatrix();
		// World comes first, then view, so the product applies the model transform before the
		// camera's.
		product.multiplyBy(viewMatrix);
		return product;
	}

	ByteBuffer2 getViewProjectionMatrix() {
		ByteBuffer2 product = new ByteBuffer2();
		// View comes first, then projection, in a new matrix each call.
		product.multiply(viewMatrix, projectionMatrix);
		return product;
	}

	// The view's inverse, where the view turns and moves (rows: the turn transposed, the move undone).
	ByteBuffer2 getInverseViewMatrix() {
		// Matrices are held row-major, with the move in values 12 to 14. The result is the inverse
		// only where the upper 3 by 3 is a pure turn with no scale or shear, because its transpose
		// stands in for its inverse. r[3], r[7], r[11] and r[15] keep whatever a new matrix holds.
		float[] v = viewMatrix.values;
		ByteBuffer2 inverse = new ByteBuffer2();
		float[] r = inverse.values;
		for (int row = 0; row < 3; row++)
			for (int column = 0; column < 3; column++)
				r[row * 4 + column] = v[column * 4 + row];
		for (int column = 0; column < 3; column++)
			r[12 + column] = -(v[12] * r[column] + v[13] * r[4 + column] + v[14] * r[8 + column]);
		return inverse;
	}

	void setLevel(Level level) {
		textureTransformModes[activeStage] = level;
		applyTextureTransforms();
	}

	// The landscape's drawing state (LandscapeRenderer, its shadow grid ChunkGrid and LightMap, its
	// batches SpriteBuffer). Shadows are rasterized in cells of 1 << rasterShift world units, sheared by
	// height (projectionShearX and Z, per 256 units up; none here).
	int rasterShift = 3;
	int projectionShearX;
	int projectionShearZ;
	// The way the light falls that the landscape's vertices are shaded by where their format holds no
	// normal: ambient plus it dotted with the normal, times the sun's intensity on faces towards it and
	// the back light's on faces away (the intensities and colour above).
	float[] lightDirection = {0.0F, -1.0F, 0.0F};
	// Fog: 0 is off (its start, end and colour are fogStart, fogEnd and fogColour above).
	int fogMode;
	// Water: whether the landscape's materials are drawn with their water plane, the base level of it.
	boolean waterEnabled;
	float waterBaseLevel;
	// Less detail: no water shader.
	boolean lowDetail;
	CacheBase waterShader;
	// The order a vertex colour's bytes are written in (0: blue, green, red, alpha).
	int colorFormat;
	// The texture drawn where a landscape batch has none (textures and their definitions come from
	// textureSource).
	RenderTarget defaultTexture;
	// The environment's cube map, which the reflecting materials sample.
	Result cubeMap;
	// The technique that the landscape draws its batches through, and its matrices.
	CameraController cameraController;
	Matrix4 tempTransform = new Matrix4();
	ByteBuffer2 tempMatrix = new ByteBuffer2();
	ByteBuffer2 cameraTransform = new ByteBuffer2();
	ByteBuffer2 projectionMatrix = new ByteBuffer2();
	// The memory that buffers are kept in where the device has none of its own.
	jaclib.memory.heap.NativeHeap bufferPool = new jaclib.memory.heap.NativeHeap(4194304 + (1 << 20));
	// The memory that uploads and downloads pass through: scratch, at scratchAddress for the device.
	private final jaclib.memory.heap.NativeHeapBuffer scratchMemory = bufferPool.a(4194304, false);
	/**
	 * scratch and scratchAddress read scratchMemory, and scratchMemory reads bufferPool. Field
	 * initializers run in textual order, so these lines must stay below bufferPool and in this
	 * order, or they meet null.
	 */
	ByteBuffer scratch = scratchMemory.asByteBuffer();
	long scratchAddress = scratchMemory.a();
	// The landscape's model transform and projection, and the material whose water it is drawn under,
	// for the technique's draw (cameraController).
	Matrix4 transform = new Matrix4();
	ByteBuffer2 projection = new ByteBuffer2();
	CacheBase material;
	private Renderable2 streamedIndices;

	// The streamed index buffer, with room for count indices.
	final Renderable2 getIndexArray(int count) {
		// The buffer is made once, as dynamic, on first use. Later calls only resize it and return
		// the same buffer, so every caller shares its contents.
		if (streamedIndices == null)
			streamedIndices = createIndexData(true);
		streamedIndices.resize(count);
		return streamedIndices;
	}

	final void setTransform(Matrix4 matrix) {
		transform.set(matrix);
	}

	final void setProjection(ByteBuffer2 matrix) {
		projection.copyFrom(matrix);
	}

	// Unit 0 is the only one the landscape binds a material to.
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

}
