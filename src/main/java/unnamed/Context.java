package unnamed;

import jaggl.OpenGL;

/**
 * The OpenGL toolkit in fixed function (made by CanvasFactory): it draws into its canvas's GL
 * surface in screen pixels, with the origin at the top left. Its sprites are TiledSprites.
 */
class Context extends Context2 {

	// The lookup store that OpcodeInterpreter.resolveHandleAlt hands to Lookup.find.
	static CacheBase mode;
	/** The definitions that the name search (PageLoader.collectMatches) looks through, and the names it shows. */
	static CacheBase active;
	static String[] results;
	static short[] resultIds;

	OpenGL gl;
	java.awt.Canvas canvas;
	// minX, minY, maxX and maxY of the clip.
	final int[] clip = new int[4];
	// The bytes of the buffer objects made and not yet released, and the memory of GPU buffers.
	int bufferMemory;
	// What the toolkit's binding can do: textures of any size, and rectangle textures.
	boolean supportsNpotTextures = true;
	boolean supportsRectangleTextures = true;
	// The pixel type of int pixels (ARGB in the int whatever the byte order), with format 32993 (BGRA).
	int intType = 33639;
	// Whether a sprite copies from the screen by reading the pixels back, rather than straight into its texture.
	boolean copyViaReadPixels;
	// Frame buffer objects.
	boolean framebufferSupported = true;
	// Multisampled frame buffers, and blits between frame buffers; the samples of the surface.
	boolean supportsMultisample = true;
	boolean supportsFramebufferBlit = true;
	int sampleCount;
	// GLSL shaders, and filtering through them (PostProcessor); 3D textures, in which the tile
	// textures are volumes rather than slices (TileTextureSet).
	boolean shadersSupported = true;
	boolean shaderFiltersEnabled = true;
	boolean fastMode = true;
	// GLSL vertex and fragment shaders, assembly vertex and fragment programs (the binding's major
	// version), cube maps, and the texture units that the materials combine.
	boolean vertexShadersSupported = true;
	boolean fragmentShadersSupported = true;
	boolean vertexProgramsSupported = true;
	boolean arbSupported = true;
	int glVersion = 2;
	boolean cubeMapSupported = true;
	int textureUnits = 4;
	// The tint of the water (red, green, blue) and its brightness.
	float alphaScale = 1.0F;
	float tintG = 1.0F;
	float tintB = 1.0F;
	float brightness = 1.0F;
	// The water material whose colour, depth and extent ReflectionPlaneProgram reads (the fog's start
	// and end are Context2's).
	CacheBase entityHolder;
	// The camera's matrix, the height of the water plane in it, and the texture matrix of the water.
	ByteBuffer2 globals = new ByteBuffer2();
	int activeIndex;
	TextureMatrix matrixA = new TextureMatrix();
	// The camera's rotation that turns the environment's cube map (cubeMap).
	TextureMatrix cameraMatrix = new TextureMatrix();
	final float[] matrixBuffer = new float[16];
	// The textures a material draws with where it has none of its own.
	Image2 defaultTexture;
	Image2 defaultBlend;
	// Whether the screen's surface material is on (ScreenSurface).
	boolean focus;

	// The frame buffer that filters draw through, and the filter of volume textures.
	FrameBuffer frameBuffer;
	PostProcessor postProcessor = new PostProcessor(this);
	// The frame buffers pushed over the surface, the last drawn into.
	private final java.util.ArrayList<Viewport> targets = new java.util.ArrayList<Viewport>();
	int activeUnit;
	// The texture target enabled on each unit, 0 for none.
	final int[] enabledTargets = new int[4];
	GlBuffer arrayBuffer;
	GlBuffer indexBuffer;
	// The deletions of objects released from the finalizer's thread, done on the drawing thread.
	private final java.util.ArrayList<Runnable> released = new java.util.ArrayList<Runnable>();

	Context(java.awt.Canvas canvas, Manager manager, int samples) {
		this(new OpenGL(), canvas, manager);
		sampleCount = samples;
		// A handle of 0 means the GL surface could not be made, and construction throws rather
		// than leave a toolkit without one.
		long handle = gl.init(canvas, 8, 8, 8, 24, 0, samples);
		if (handle == 0L)
			throw new RuntimeException("");
		surface = new GlCanvasSurface2(this, canvas, handle);
		surface.bind();
	}

	Context(OpenGL gl, java.awt.Canvas canvas, Manager manager) {
		super(0);
		this.gl = gl;
		this.canvas = canvas;
		this.textureSource = manager;
		// Field initializers have run by this point, so framebufferSupported is still true and a
		// frame buffer is always made.
		if (framebufferSupported)
			frameBuffer = new FrameBuffer(this);
		EntityHolder fog = new EntityHolder(55);
		fog.cursor = new EntityHolder(55);
		// entityHolder is never null once constructed; its cursor is a second holder made the same
		// way.
		entityHolder = fog;
	}

	// The viewport at the whole surface, a projection in its pixels and the clip at the whole surface.
	@Override
	void refresh() {
		// current(0) is used, not the surface: after a pop, a frame buffer still pushed beneath
		// keeps the viewport.
		int width = current(0).getWidth(), height = current(0).getHeight();
		OpenGL.glViewport(0, 0, width, height);
		prepare2D();
		setClip(0, 0, width, height);
	}

	// Drawing in pixels of the surface, y down, without depth, blended by alpha.
	final void prepare2D() {
		// 5889 is GL_PROJECTION and 5888 GL_MODELVIEW. Giving height as the bottom and 0 as the
		// top turns y downward, so (0, 0) is the top-left pixel.
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		OpenGL.glOrtho(0.0, current(0).getWidth(), current(0).getHeight(), 0.0, -1.0, 1.0);
		OpenGL.glMatrixMode(5888);
		// The model-view reset drops any setTranslation, so callers must translate again after
		// this.
		OpenGL.glLoadIdentity();
		OpenGL.glDisable(2929);
		setBlendMode(1);
	}

	// The binding's pixel format for a TextureFormat: depth, alpha, luminance and alpha, RGB or RGBA.
	static final int pixelFormat(CacheBase format) {
		if (format == TextureFormat.depth)
			return 6402;
		if (format == TextureFormat.luminance)
			return 6409;
		// The component count selects alpha, luminance-alpha, RGB or RGBA, and a count outside 1
		// to 4 throws. Depth and luminance are matched by identity before the count is used.
		return new int[] {6406, 6410, 6407, 6408}[((Counter2) ((EntityHolder) format).value).count * -1010142863 - 1];
	}

	// The format a texture keeps its pixels in: bytes as they come, 2- or 4-byte units as half or full floats.
	static final int internalFormat(CacheBase format, CacheBase type) {
		int unit = ((Counter2) ((EntityHolder) type).value).unitSize * -1132830911;
		int components = ((Counter2) ((EntityHolder) format).value).count * -1010142863;
		if (unit == 1 || format == TextureFormat.depth)
			return pixelFormat(format);
		// With RGBA (4 components), 2-byte units pick 34842 (GL_RGBA16F) and 4-byte units 34836
		// (GL_RGBA32F). Any unit size but 1 or 2 takes the 32-bit row.
		return (unit == 2 ? new int[] {34844, 34847, 34843, 34842} : new int[] {34838, 34841, 34837, 34836})[components - 1];
	}

	// The binding's data type for a type of 1-, 2- or 4-byte units: bytes, half or full floats.
	static final int glDataType(CacheBase type) {
		int unit = ((Counter2) ((EntityHolder) type).value).unitSize * -1132830911;
		// 5121 is unsigned byte, 5131 half float and 5126 float. Any unit size but 1 or 2 is taken
		// as 4-byte floats.
		return unit == 1 ? 5121 : unit == 2 ? 5131 : 5126;
	}

	final void releaseTexture(int texture) {
		// Deleted on present, on the drawing thread, because this may be called from another
		// thread.
		release(() -> OpenGL.glDeleteTextures(1, new int[] {texture}, 0));
	}

	// Binds the texture for an upload.
	final void register(Image2 texture) {
		OpenGL.glBindTexture(texture.target, texture.id);
	}

	// Binds the texture for drawing on the active unit, enabling its target; null disables the unit.
	final void bindTexture(Image2 texture) {
		int target = texture == null ? 0 : texture.target;
		// enabledTargets mirrors what each unit has enabled, so the GL calls are skipped when
		// nothing changes. A texture target enabled or disabled outside this method puts it out of
		// step.
		if (enabledTargets[activeUnit] != target) {
			if (enabledTargets[activeUnit] != 0)
				OpenGL.glDisable(enabledTargets[activeUnit]);
			if (target != 0)
				OpenGL.glEnable(target);
			enabledTargets[activeUnit] = target;
		}
		if (texture != null)
			register(texture);
	}

	final void setActiveTextureUnit(int unit) {
		activeUnit = unit;
		// 33984 is GL_TEXTURE0. enabledTargets has four slots, so unit must be 0 to 3.
		OpenGL.glActiveTexture(33984 + unit);
	}

	// The active unit combines its sources in these modes for colour and alpha.
	final void setCombineModes(int colourMode, int alphaMode) {
		// 8960 is GL_TEXTURE_ENV. 34160 puts the unit in GL_COMBINE, which the source and operand
		// settings need.
		OpenGL.glTexEnvi(8960, 8704, 34160);
		OpenGL.glTexEnvi(8960, 34161, colourMode);
		OpenGL.glTexEnvi(8960, 34162, alphaMode);
	}

	final void setColorSource(int index, int source, int operand) {
		// 34176 + index is GL_SOURCEn_RGB and 34192 + index is GL_OPERANDn_RGB, for index 0 to 2;
		// the alpha ones follow at 34184 and 34200.
		OpenGL.glTexEnvi(8960, 34176 + index, source);
		OpenGL.glTexEnvi(8960, 34192 + index, operand);
	}

	final void setAlphaSource(int index, int source, int operand) {
		OpenGL.glTexEnvi(8960, 34184 + index, source);
		OpenGL.glTexEnvi(8960, 34200 + index, operand);
	}

	final void setTextureColor(float red, float green, float blue, float alpha) {
		OpenGL.glTexEnvfv(8960, 8705, new float[] {red, green, blue, alpha}, 0);
	}

	// The colour combine mode of a sprite's mode (see Rasterizer): 0 modulates, 1 and 3 replace, 2 interpolates.
	final int getCombineMode(int mode) {
		// 8448 is GL_MODULATE, 34165 GL_INTERPOLATE and 7681 GL_REPLACE.
		return mode == 0 ? 8448 : mode == 2 ? 34165 : 7681;
	}

	// Unit 0 combines the texture with the colour as a sprite's mode asks; the alpha is modulated, but
	// mode 1 takes the texture's.
	final void setTextureBlend(int mode) {
		setCombineModes(getCombineMode(mode), mode == 1 ? 7681 : 8448);
		// 34167 is the vertex colour and 5890 the texture. Mode 2 gives colour * alpha + texture *
		// (1 - alpha). Mode 3 replaces with the colour but still modulates alpha by the texture's,
		// which lets drawSprite's mask cut the colour.
		setColorSource(0, mode == 3 || mode == 2 ? 34167 : 5890, 768);
		setColorSource(1, mode == 2 ? 5890 : 34167, 768);
		setColorSource(2, 34167, 770);
		setAlphaSource(0, 5890, 770);
		setAlphaSource(1, 34167, 770);
	}

	// The pixels of a region of the surface as ARGB, top row first.
	final int[] readPixels(int x, int y, int width, int height) {
		int[] pixels = new int[width * height], rows = new int[width * height];
		// GL counts rows from the bottom: on a 600-pixel surface, y 0 with height 100 starts at GL
		// row 500.
		OpenGL.glReadPixelsi(x, surface.getHeight() - y - height, width, height, 32993, intType, rows, 0);
		// Reversing the rows puts the top row first.
		for (int row = 0; row < height; row++)
			System.arraycopy(rows, (height - 1 - row) * width, pixels, row * width, width);
		return pixels;
	}

	// Blend 0 writes, 1 blends by alpha, 2 adds.
	final void setBlendMode(int blend) {
		if (blend == 0) {
			OpenGL.glDisable(3042);
		} else {
			OpenGL.glEnable(3042);
			// 3042 is GL_BLEND. GL_SRC_ALPHA (770) with GL_ONE_MINUS_SRC_ALPHA (771) blends; with
			// GL_ONE (1) it adds the colour weighted by its alpha.
			OpenGL.glBlendFunc(770, blend == 1 ? 771 : 1);
		}
	}

	static final void setColour(int colour) {
		// The alpha is the top byte, so a colour such as 0xff0000 has alpha 0 and draws nothing
		// under blend mode 1.
		OpenGL.glColor4ub((byte) (colour >> 16), (byte) (colour >> 8), (byte) colour, (byte) (colour >> 24));
	}

	@Override
	final void setClip(int minX, int minY, int maxX, int maxY) {
		int height = current(0).getHeight();
		// Clamped to the target drawn into, which may be a pushed frame buffer.
		clip[0] = Math.max(minX, 0);
		clip[1] = Math.max(minY, 0);
		clip[2] = Math.min(maxX, current(0).getWidth());
		clip[3] = Math.min(maxY, height);
		OpenGL.glEnable(3089);
		// GL's scissor counts y from the bottom, so height 600 with minY 10 and maxY 110 gives y
		// 490 and height 100. Sizes are floored at 0 because GL rejects a negative one.
		OpenGL.glScissor(clip[0], height - clip[3], Math.max(clip[2] - clip[0], 0), Math.max(clip[3] - clip[1], 0));
	}

	@Override
	final void getClipBounds(int[] bounds) {
		// bounds must hold at least four ints.
		System.arraycopy(clip, 0, bounds, 0, 4);
	}

	// A fill of the three points in their colours (mode as in setBlendMode); depth is not kept.
	@Override
	final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
		// Unbinding keeps a texture left on unit 0 from tinting the fill.
		bindTexture(null);
		setBlendMode(mode);
		OpenGL.glBegin(4);
		setColour(colour0);
		OpenGL.glVertex2f(x0, y0);
		setColour(colour1);
		OpenGL.glVertex2f(x1, y1);
		setColour(colour2);
		OpenGL.glVertex2f(x2, y2);
		OpenGL.glEnd();
	}

	@Override
	final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		bindTexture(null);
		setBlendMode(blend ? 1 : 0);
		setColour(colour);
		// 7 is GL_QUADS. With blend false, the colour's alpha is written as it is.
		OpenGL.glBegin(7);
		OpenGL.glVertex2i(x, y);
		OpenGL.glVertex2i(x, y + height);
		OpenGL.glVertex2i(x + width, y + height);
		OpenGL.glVertex2i(x + width, y);
		OpenGL.glEnd();
	}

	@Override
	final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		fillRect(width, colour, 1, x, mode == 1, y);
	}

	// The colour where the mask (a MaskedSprite) shows, blended by the colour's alpha.
	@Override
	void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		GlTexture sprite = ((MaskedSprite) mask).sprite;
		// prepare2D resets the model-view, so a setTranslation in force does not move the sprite.
		prepare2D();
		bindTexture(sprite);
		setTextureBlend(3);
		setBlendMode(1);
		setColour(colour);
		OpenGL.glBegin(7);
		// The texture's rows run upward: the top edge takes scaleX on t and the bottom takes 0.
		OpenGL.glTexCoord2f(0.0f, sprite.scaleX);
		OpenGL.glVertex2i(x, y);
		OpenGL.glTexCoord2f(0.0f, 0.0f);
		OpenGL.glVertex2i(x, y + sprite.sourceHeight);
		OpenGL.glTexCoord2f(sprite.scaleY, 0.0f);
		OpenGL.glVertex2i(x + sprite.sourceWidth, y + sprite.sourceHeight);
		OpenGL.glTexCoord2f(sprite.scaleY, sprite.scaleX);
		OpenGL.glVertex2i(x + sprite.sourceWidth, y);
		OpenGL.glEnd();
		// Unit 0 is left modulating and unbound, the state other draws start from.
		setTextureBlend(0);
		bindTexture(null);
	}

	@Override
	Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanWidth, int height) {
		return new TiledSprite(this, width, height, pixels, scanWidth, offset);
	}

	@Override
	boolean supports(CacheBase format, CacheBase dataType) {
		return true;
	}

	// The fixed-function toolkit's volume textures are RenderTarget2's, which are not Renderables:
	// supportsVolumeTextures stays unset (GlContext makes Texture3Ds).
	@Override
	boolean supportsVolumeFormat(CacheBase format, CacheBase dataType) {
		return supportsVolumeTextures && supports(format, dataType);
	}

	@Override
	Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data) {
		throw new UnsupportedOperationException();
	}

	// The fixed-function toolkit's textures are GlTextures, which it draws from and not into.
	@Override
	RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels) {
		throw new UnsupportedOperationException();
	}

	@Override
	RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data) {
		throw new UnsupportedOperationException();
	}

	final void bindArrayBuffer(GlBuffer buffer) {
		// Rebinding is skipped when the cached buffer matches. Code that binds 34962
		// (GL_ARRAY_BUFFER) directly must clear arrayBuffer, as draw and resetBindings do.
		if (arrayBuffer != buffer)
			OpenGL.glBindBufferARB(34962, buffer.handle);
		arrayBuffer = buffer;
	}

	final void bindIndexBuffer(GlBuffer buffer) {
		// The same cache for 34963 (GL_ELEMENT_ARRAY_BUFFER); direct binds must clear indexBuffer.
		if (indexBuffer != buffer)
			OpenGL.glBindBufferARB(34963, buffer.handle);
		indexBuffer = buffer;
	}

	private final void release(Runnable deletion) {
		// The list is guarded because releases can come from the finalizer's thread while present
		// drains it.
		synchronized (released) {
			released.add(deletion);
		}
	}

	final void releaseBuffer(int handle, int bytes) {
		synchronized (released) {
			// bufferMemory changes under the same lock, because releases can come from the
			// finalizer's thread.
			bufferMemory -= bytes;
		}
		release(() -> OpenGL.glDeleteBuffersARB(1, new int[] {handle}, 0));
	}

	// An assembly program (ArbProgram).
	final void releaseProgram(int program) {
		release(() -> OpenGL.glDeleteProgramsARB(1, new int[] {program}, 0));
	}

	// A GLSL program (ShaderProgram).
	final void releaseProgram(long program) {
		// The long handle is narrowed to the int the binding takes.
		release(() -> OpenGL.glDeleteProgram((int) program));
	}

	// The renderbuffers' bytes are not counted where they are made, so none are taken off here.
	final void freeRenderbuffer(int renderbuffer, int bytes) {
		release(() -> OpenGL.glDeleteRenderbuffersEXT(1, new int[] {renderbuffer}, 0));
	}

	final void deleteFrame(int frame) {
		release(() -> OpenGL.glDeleteFramebuffersEXT(1, new int[] {frame}, 0));
	}

	// The target drawn into: the frame buffer pushed last, else the surface.
	final Viewport current(int check) {
		return targets.isEmpty() ? surface : targets.get(targets.size() - 1);
	}

	// Draws into the frame buffer until it is popped, in its pixels; what is drawn keeps its translation
	// (QuadRenderPass moves the frame into its buffer before it pushes it).
	@Override
	final void pushFramebuffer(Viewport target, boolean check) {
		targets.add(target);
		target.flushAttachments();
		int width = target.getWidth(), height = target.getHeight();
		OpenGL.glViewport(0, 0, width, height);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		OpenGL.glOrtho(0.0, width, height, 0.0, -1.0, 1.0);
		OpenGL.glMatrixMode(5888);
		// The clip is reset to the whole buffer. The pop does not restore it; refresh sets it to
		// the whole target again.
		setClip(0, 0, width, height);
	}

	// Draws again into what was drawn into before the frame buffer was pushed.
	@Override
	final void popFramebuffer(Viewport target, byte check) {
		// Removed by equality wherever it lies, not only from the top. Popping a target that was
		// never pushed only unbinds it.
		targets.remove(target);
		target.unbind();
		// A frame buffer still pushed beneath becomes current again.
		if (current(0) instanceof FrameBuffer)
			current(0).flushAttachments();
		// refresh restores the viewport, projection, model-view and a whole-target clip.
		refresh();
	}

	// Whether the binding runs GLSL shaders, which the best water materials need (StateRouter).
	final boolean hasShaderSupport() {
		return vertexShadersSupported && fragmentShadersSupported;
	}

	final void setFocus(boolean focus) {
		this.focus = focus;
	}

	// The active unit's constant colour, from ARGB.
	final void setTextureEnvColor(int argb) {
		// 0x80ff0000 gives red 1, green 0, blue 0 and alpha 128/255; the >>> keeps alpha from
		// going negative.
		setTextureColor((float) (argb >> 16 & 255) / 255.0F, (float) (argb >> 8 & 255) / 255.0F, (float) (argb & 255) / 255.0F, (float) (argb >>> 24) / 255.0F);
	}

	// Identity transforms with the projection in pixels of the target drawn into.
	@Override
	final void resetTransform() {
		prepare2D();
	}

	// Drawing moved by x and y pixels.
	@Override
	final void setTranslation(int x, int y) {
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
		OpenGL.glTranslatef((float) x, (float) y, 0.0F);
	}

	// Depth test: 0 off, else on.
	@Override
	final void setDepthMode(int mode) {
		if (mode == 0)
			OpenGL.glDisable(2929);
		else
			OpenGL.glEnable(2929);
	}

	// Unit 0 active, modulating its texture with the colour.
	final void applyTextureState() {
		setActiveTextureUnit(0);
		setTextureBlend(0);
	}

	// Clears the target drawn into: 1 its colour (to the ARGB colour), 2 its depth.
	final void clearBuffers(int buffers, int colour) {
		OpenGL.glClearColor((float) (colour >> 16 & 255) / 255.0F, (float) (colour >> 8 & 255) / 255.0F, (float) (colour & 255) / 255.0F, (float) (colour >>> 24) / 255.0F);
		// 16384 is GL_COLOR_BUFFER_BIT and 256 GL_DEPTH_BUFFER_BIT. buffers 3 clears both and 0
		// clears neither.
		OpenGL.glClear(((buffers & 1) != 0 ? 16384 : 0) | ((buffers & 2) != 0 ? 256 : 0));
	}

	// After another frame buffer was bound: the buffers bound before are bound again when next used.
	final void resetBindings() {
		// Cleared, not unbound, so the next bindArrayBuffer or bindIndexBuffer is sure to bind.
		arrayBuffer = null;
		indexBuffer = null;
	}

	final void releaseShader(long shader) {
		release(() -> OpenGL.glDeleteShader((int) shader));
	}

	@Override
	final void present(int x, int y) throws ScriptException {
		synchronized (released) {
			// Deletions run here on the drawing thread, where the GL context is current. They run
			// under the lock so none is lost while a finalizer adds one.
			for (Runnable deletion : released)
				deletion.run();
			released.clear();
		}
		// Flushed before the surface shows the frame.
		OpenGL.glFlush();
		surface.present();
	}

	@Override
	final void dispose(int check) {
		surface.release();
	}

	// The draw pipeline (Context2): its state is kept here and applied to the binding when a draw is
	// made, which then puts the binding back as the toolkit's own drawing wants it. Per stage: the
	// texture, the colour and alpha operations (BlendFactor's values; 5 selects the second argument),
	// the colour and alpha arguments, and the texture matrix.
	private final Image2[] stageTextures = new Image2[2];
	/**
	 * Each unit starts with operation 2, modulate, for both colour and alpha.
	 */
	private final int[][] stageOperations = {{2, 2}, {2, 2}};
	/**
	 * Per unit, two colour arguments then two alpha arguments; setColorStage writes from index 2.
	 */
	private final Mode[][] stageArguments = {{Mode.modeZero, Mode.modeOne, Mode.modeZero, Mode.modeOne},
			{Mode.modeZero, Mode.modeOne, Mode.modeZero, Mode.modeOne}};
	private final ByteBuffer2[] stageMatrices = {new ByteBuffer2(), new ByteBuffer2()};
	private final ByteBuffer2 modelView = new ByteBuffer2(), projection = new ByteBuffer2();
	// The vertex streams: each element of the format reads its own.
	private final RenderTarget3[] vertexStreams = new RenderTarget3[2];
	private ModelGroup vertexFormat;
	private int composite, constantColour;
	// The copy of the scratch bytes that drawMode last handed out.
	private jaclib.memory.heap.NativeHeapBuffer scratchCopy;

	{
		drawMode = () -> {
			if (scratchCopy != null)
				scratchCopy.c();
			byte[] bytes = new byte[scratch.position()];
			// duplicate() leaves scratch's own position and limit alone, so writing to scratch can
			// go on after the copy.
			scratch.duplicate().flip().get(bytes);
			scratchCopy = bufferPool.a(bytes.length, false);
			scratchCopy.a(bytes, 0, 0, bytes.length);
			return scratchCopy.a();
		};
	}

	@Override
	final int[] readRenderTarget(int x, int y, int width, int height) {
		return readPixels(x, y, width, height);
	}

	@Override
	final void beginDraw() {
		OpenGL.glDisable(2929);
	}

	@Override
	final void setComposite(int blend) {
		composite = blend;
	}

	// Mode 0 modulates the texture by the colour, 1 takes the texture, 2 mixes in the colour by its
	// alpha, 3 takes the colour; the alpha is modulated, but mode 1 takes the texture's.
	@Override
	final void setBlending(int mode) {
		// Mode 2 gives operation 0, a mix by the second argument's alpha, and mode 3 gives 5, the
		// second argument alone. A mode outside 0 to 3 throws.
		stageOperations[0][0] = new int[] {2, 4, 0, 5}[mode];
		stageOperations[0][1] = mode == 1 ? 4 : 2;
	}

	@Override
	final void setFogEnabled(int colour) {
		// The constant colour, as ARGB, that every unit gets in applyStage.
		constantColour = colour;
	}

	@Override
	final Viewport getViewport(int check) {
		return current(check);
	}

	// The binding samples a pixel at its centre, as the quads' corners lie on whole pixels.
	@Override
	final float pixelOffset() {
		return 0.0F;
	}

	@Override
	final void setMatrices(ByteBuffer2 world, ByteBuffer2 view, ByteBuffer2 projection) {
		// World times view in ByteBuffer2's multiply order; draw loads the result as the
		// model-view.
		modelView.copyFrom(world);
		modelView.multiplyBy(view);
		this.projection.copyFrom(projection);
	}

	@Override
	final void setTextureSource(ByteBuffer2 matrix) {
	}

	@Override
	final void bindListener(FrameListener texture) {
		// This only records state for draw time; draw binds the texture.
		stageTextures[activeStage] = (Image2) texture;
	}

	@Override
	final void unbindTexture() {
		stageTextures[activeStage] = null;
	}

	// The draw slot asks for no alpha replicate or complement, and they are not applied.
	@Override
	final void setColorStageFlags(int argument, Mode mode, boolean replicate, boolean complement) {
		stageArguments[activeStage][argument] = mode;
	}

	@Override
	final void setColorStage(int argument, Mode mode, boolean complement) {
		stageArguments[activeStage][2 + argument] = mode;
	}

	@Override
	final void setBlendFunc(BlendFactor colour, BlendFactor alpha) {
		stageOperations[activeStage][0] = colour.value;
		stageOperations[activeStage][1] = alpha.value;
	}

	@Override
	final ByteBuffer2 getTextureMatrix() {
		return stageMatrices[activeStage];
	}

	// The texture matrix is always applied.
	@Override
	final void setLevel(Level level) {
	}

	@Override
	final void setVertexStream(int stream, RenderTarget3 buffer) {
		vertexStreams[stream] = buffer;
	}

	@Override
	final void setVertexDeclaration(ModelGroup declaration) {
		vertexFormat = declaration;
	}

	// The binding's source for a stage argument, and its combine operation for a stage operation.
	private static int combineSource(Mode mode) {
		// mode.value 0 to 3 selects the texture, the previous unit, the constant colour or the
		// vertex colour.
		return new int[] {5890, 34168, 34166, 34167}[mode.value];
	}

	private static int combineOperation(int operation) {
		// Operations 0 to 5 are interpolate, subtract, modulate, add, replace and replace. 5
		// differs only in the argument that applyStage feeds.
		return new int[] {34165, 34023, 8448, 260, 7681, 7681}[operation];
	}

	// Sets the unit's combiners: an operation on the first two arguments (a mix by the second's alpha).
	private void applyStage(int unit) {
		int[] operations = stageOperations[unit];
		Mode[] arguments = stageArguments[unit];
		// The caller has made the unit active; applyStage does not switch units.
		OpenGL.glTexEnvi(8960, 8704, 34160);
		OpenGL.glTexEnvi(8960, 34161, combineOperation(operations[0]));
		OpenGL.glTexEnvi(8960, 34162, combineOperation(operations[1]));
		// The mix takes the second argument by its alpha: it goes first, the alpha third.
		boolean mix = operations[0] == 0, second = operations[0] == 5;
		// For the mix, the result is second * second's alpha + first * (1 - that alpha).
		setColorSource(0, combineSource(arguments[mix || second ? 1 : 0]), 768);
		setColorSource(1, combineSource(arguments[mix ? 0 : 1]), 768);
		setColorSource(2, combineSource(arguments[1]), 770);
		setAlphaSource(0, combineSource(arguments[operations[1] == 5 ? 3 : 2]), 770);
		setAlphaSource(1, combineSource(arguments[3]), 770);
		// Every unit gets the same constant colour.
		setTextureColor((constantColour >> 16 & 255) / 255.0F, (constantColour >> 8 & 255) / 255.0F, (constantColour & 255) / 255.0F, (constantColour >>> 24) / 255.0F);
	}

	// The vertices' attributes in the order of their format: position, normal, colour and texture
	// coordinates (which every unit takes); a primitive count becomes the vertices it takes.
	@Override
	final void drawPrimitive(PhaseKind type, int start, int count) {
		draw(type, start, count, null, 0);
	}

	// The same with the indices of the buffer given, from startIndex (16 bits each), where it is not null.
	final void draw(PhaseKind type, int start, int count, AbstractBufferObject elements, int startIndex) {
		setBlendMode(composite);
		OpenGL.glMatrixMode(5889);
		// The device's clip space has y up, the surface's pixels y down.
		ByteBuffer2 flipped = new ByteBuffer2();
		flipped.copyFrom(projection);
		flipped.multiplyBy(FLIP_Y);
		OpenGL.glLoadMatrixf(flipped.values, 0);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadMatrixf(modelView.values, 0);
		// Unit 1 goes first so that unit 0 ends up active. 5890 is GL_TEXTURE, so each unit's
		// texture matrix is loaded.
		for (int unit = 1; unit >= 0; unit--) {
			setActiveTextureUnit(unit);
			bindTexture(stageTextures[unit]);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadMatrixf(stageMatrices[unit].values, 0);
			applyStage(unit);
		}
		// vertexFormat must be set, with a stream for each of its elements (at most two), before
		// drawing.
		for (int stream = 0; stream < vertexFormat.tiles.length; stream++) {
			Element element = vertexFormat.tiles[stream];
			AbstractBufferObject buffer = (AbstractBufferObject) vertexStreams[stream];
			buffer.bind();
			long base = buffer.getHeapAddress();
			int stride = 0;
			// An element's attributes are interleaved, so the stride is the sum of their sizes.
			for (int slot = 0; slot < element.getSlotCount(); slot++)
				stride += element.getSlot(slot).size;
			int offset = 0;
			for (int slot = 0; slot < element.getSlotCount(); slot++) {
				Category attribute = element.getSlot(slot);
				if (attribute == Category.FIRST) {
					OpenGL.glEnableClientState(32884);
					OpenGL.glVertexPointer(3, 5126, stride, base + offset);
				} else if (attribute == Category.SECOND) {
					OpenGL.glEnableClientState(32885);
					OpenGL.glNormalPointer(5126, stride, base + offset);
				} else if (attribute == Category.THIRD) {
					OpenGL.glEnableClientState(32886);
					OpenGL.glColorPointer(4, 5121, stride, base + offset);
				} else {
					for (int unit = 0; unit < 2; unit++) {
						OpenGL.glClientActiveTexture(33984 + unit);
						OpenGL.glEnableClientState(32888);
						// Both units read the same coordinates, size / 4 floats each; a size of 8
						// gives two.
						OpenGL.glTexCoordPointer(attribute.size / 4, 5126, stride, base + offset);
					}
				}
				offset += attribute.size;
			}
		}
		// By type.code, the GL modes are line strip, lines, triangle strip, fan, points and
		// triangles. The vertex counts are count + 1, 2 × count, count + 2, count + 2, count and 3
		// × count, so 10 triangles take 30 vertices.
		int[] modes = {3, 1, 5, 6, 0, 4};
		int[] vertices = {count + 1, count * 2, count + 2, count + 2, count, count * 3};
		if (elements == null)
			OpenGL.glDrawArrays(modes[type.code], start, vertices[type.code]);
		else {
			elements.bind();
			// startIndex counts 16-bit indices, so the byte offset is twice it.
			OpenGL.glDrawElements(modes[type.code], vertices[type.code], 5123, elements.getHeapAddress() + startIndex * 2L);
			OpenGL.glBindBufferARB(34963, 0);
			// The element binding changed outside bindIndexBuffer, so its cache is cleared.
			indexBuffer = null;
		}
		// Back to the toolkit's own drawing: no arrays, no textures, unit 0 modulating, pixels y down.
		OpenGL.glDisableClientState(32884);
		OpenGL.glDisableClientState(32885);
		OpenGL.glDisableClientState(32886);
		for (int unit = 1; unit >= 0; unit--) {
			OpenGL.glClientActiveTexture(33984 + unit);
			OpenGL.glDisableClientState(32888);
			setActiveTextureUnit(unit);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			setTextureBlend(0);
			bindTexture(null);
		}
		// The streams' bind() calls bypass arrayBuffer, so the cache is cleared along with the
		// binding.
		OpenGL.glBindBufferARB(34962, 0);
		arrayBuffer = null;
		// prepare2D also puts blending back to blending by alpha.
		prepare2D();
	}

	// The terrain's fixed-function drawing (TerrainRenderer2, its light meshes SectorMesh and its light
	// map LightMapRenderer and TerrainTile): whether the machine writes its index and vertex data most
	// significant byte first; the index bytes of a draw, the light map's texels, and the shadow
	// raster's and the drawn cells' scratch, each grown as needed.
	boolean bigEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.BIG_ENDIAN;
	FloatWriter vertexWriter = new FloatWriter(0);
	byte[] pixelBuffer = new byte[128 * 128];
	int[] xBuf = new int[0], yBuf = new int[0], cellBuffer = new int[0];

	// Lighting of the vertices by their normals: the sun (lightDirection, sunIntensity and the light's
	// colour) over the ambient light.
	@Override
	final void setLighting(boolean enabled) {
		super.setLighting(enabled);
		if (enabled)
			OpenGL.glEnable(2896);
		else
			OpenGL.glDisable(2896);
	}

	final void enableLighting() {
		// Here 16384 is GL_LIGHT0, the same number as the colour-buffer bit. A w of 0 makes the
		// light directional, and the direction is negated because GL takes the way toward the
		// light.
		OpenGL.glEnable(16384);
		OpenGL.glLightfv(16384, 4611, new float[] {-lightDirection[0], -lightDirection[1], -lightDirection[2], 0.0F}, 0);
		// Diffuse is the light's colour scaled by sunIntensity, ambient the same colour scaled by
		// ambientIntensity.
		OpenGL.glLightfv(16384, 4609, new float[] {sunIntensity * lightRed, sunIntensity * lightGreen, sunIntensity * lightBlue, 1.0F}, 0);
		OpenGL.glLightModelfv(2899, new float[] {ambientIntensity * lightRed, ambientIntensity * lightGreen, ambientIntensity * lightBlue, 1.0F}, 0);
	}

	final void setFog(boolean enabled) {
		fogEnabled = enabled;
		if (enabled)
			OpenGL.glEnable(2912);
		else
			OpenGL.glDisable(2912);
	}

	// The fog of a mode (0 off), from depth on, in the ARGB colour.
	final void setFog(int mode, int depth, int colour) {
		fogMode = mode;
		fogDepth = depth;
		fogColour = colour;
		setFog(mode != 0);
		// The fog colour's alpha is always 1; the given colour's own alpha is not used.
		OpenGL.glFogfv(2918, new float[] {(float) (colour >> 16 & 255) / 255.0F, (float) (colour >> 8 & 255) / 255.0F, (float) (colour & 255) / 255.0F, 1.0F}, 0);
	}

	final void setAlphaTest(boolean enabled) {
		alphaTestEnabled = enabled;
		if (enabled)
			OpenGL.glEnable(3008);
		else
			OpenGL.glDisable(3008);
	}

	// Pixels pass the alpha test above the reference (0 to 255).
	final void setAlphaFunc(int reference) {
		// 516 is GL_GREATER, so a pixel whose alpha equals the reference fails. A reference of 128
		// becomes about 0.502.
		OpenGL.glAlphaFunc(516, (float) reference / 255.0F);
	}

	final void setCullFace(boolean enabled) {
		if (enabled)
			OpenGL.glEnable(2884);
		else
			OpenGL.glDisable(2884);
	}

	// The vertex arrays of a draw: each attribute read from its buffer (type, components and offset,
	// the buffer's stride); null leaves the array off.
	final void setAttribs(Placement position, Placement normal, Placement colour, Placement uv) {
		int[] arrays = {32884, 32885, 32886, 32888};
		Placement[] attributes = {position, normal, colour, uv};
		for (int n = 0; n < 4; n++) {
			Placement attribute = attributes[n];
			if (attribute == null) {
				// A null attribute disables its array, so an array left on by an earlier draw is
				// not read.
				OpenGL.glDisableClientState(arrays[n]);
				continue;
			}
			bindArrayBuffer((GlBuffer) attribute.owner);
			// The stride comes from the buffer and is the same for every attribute in it.
			int stride = attribute.owner.remaining();
			OpenGL.glEnableClientState(arrays[n]);
			// offsetY goes in as the component count, offsetX as the data type and layer as the
			// byte offset. Texture coordinates go to whichever client texture unit is active.
			if (n == 0)
				OpenGL.glVertexPointer(attribute.offsetY, attribute.offsetX, stride, attribute.layer);
			else if (n == 1)
				OpenGL.glNormalPointer(attribute.offsetX, stride, attribute.layer);
			else if (n == 2)
				OpenGL.glColorPointer(attribute.offsetY, attribute.offsetX, stride, attribute.layer);
			else
				OpenGL.glTexCoordPointer(attribute.offsetY, attribute.offsetX, stride, attribute.layer);
		}
	}

	final Sized createIndexBuffer(int usage, byte[] data, int length, boolean dynamic) {
		return new IndexBuffer(this, usage, data, length, dynamic);
	}

	final ByteChannel createVertexBuffer(int stride, byte[] data, int length, boolean dynamic) {
		return new VertexBuffer(this, stride, data, length, dynamic);
	}

	final ByteChannel createVertexBuffer(int stride, jaclib.memory.Buffer data, int length, boolean dynamic) {
		return new VertexBuffer(this, stride, data, length, dynamic);
	}

	// Draws count 16-bit indices from start of an index buffer, or of memory (CompressedBlock), in a
	// mode of the binding (4: triangles).
	void drawElements(Sized indices, int mode, int start, int count) {
		if (indices instanceof IndexBuffer) {
			bindIndexBuffer((IndexBuffer) indices);
			// With an index buffer bound, the last argument is a byte offset into it.
			OpenGL.glDrawElements(mode, count, 5123, (long) start * 2);
		} else {
			// The element binding is dropped so that the last argument is taken as a memory
			// address.
			OpenGL.glBindBufferARB(34963, 0);
			indexBuffer = null;
			OpenGL.glDrawElements(mode, count, 5123, ((GpuBuffer) indices).buffer.a() + start * 2);
		}
	}

	private static final ByteBuffer2 FLIP_Y = new ByteBuffer2();

	static {
		// Index 5 of the 16 values is row 1, column 1, the y scale; -1 flips y.
		FLIP_Y.values[5] = -1.0F;
	}

	@Override
	RenderTarget3 createVertexStream(boolean dynamic) {
		throw new UnsupportedOperationException();
	}

	@Override
	RenderTarget createIntVertexBuffer(int width, int height, boolean mipmaps, int[] data, int offset, int stride) {
		throw new UnsupportedOperationException();
	}

	@Override
	RenderTarget createMultiVertexBuffer(CacheBase format, CacheBase type, int width, int height) {
		throw new UnsupportedOperationException();
	}

	@Override
	IndexedLookup createRenderTargetReader(CacheBase format, CacheBase type, int width, int height) {
		throw new UnsupportedOperationException();
	}

	static final void showResults(String[] names, short[] ids, byte check) {
		// The arrays are kept as given, not copied; check is not read.
		results = names;
		resultIds = ids;
	}
}
