/*
 * Tests the OpenGL toolkits by building each one directly or through its factory, then driving its
 * buffers, programs, textures, sprites, frame buffers, glyph renderers and material caches.
 * Results are read back through the binding's texture and draw-state queries, through the slot
 * matrices, or by reflection on heap buffers. The static helpers context, glContext, bytes,
 * pixels, drawn and font are shared by the top-level tests and the nested classes. Anything that
 * needs a real window runs in a child JVM: underXvfb starts this class's main under xvfb-run and
 * compares what main prints, one line per step.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaclib.memory.heap.NativeHeapBuffer;
import jaggl.OpenGL;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The OpenGL toolkits (1: Context, 4: GlContext) on the binding's stand-in, under Xvfb. */
class GlTest {

	// Runs main below in its own JVM under xvfb-run and returns what it prints.
	private static String underXvfb(String... arguments) throws Exception {
		// The child uses the java launcher of the running runtime, so both JVMs run the same Java.
		String java = System.getProperty("java.home") + "/bin/java";
		// With -a, xvfb-run picks a free display number, and -s passes a 1024 by 768 screen of
		// depth 24 to the server. The module limit gives the child only java.se and
		// jdk.unsupported, and the class path is the tests' own so that main finds the same
		// classes.
		String[] command = {"xvfb-run", "-a", "-s", "-screen 0 1024x768x24", java, "--limit-modules", "java.se,jdk.unsupported",
				"-cp", System.getProperty("java.class.path"), "unnamed.GlTest"};
		// copyOf pads the command with nulls up to the combined length, and arraycopy fills those
		// slots, so the arguments follow the class name.
		String[] full = Arrays.copyOf(command, command.length + arguments.length);
		System.arraycopy(arguments, 0, full, command.length, arguments.length);
		// Standard error is merged into the output, so a stack trace from the child ends up in the
		// assertion message below.
		Process process = new ProcessBuilder(full).redirectErrorStream(true).start();
		// waitFor returns false if the child is still running after 60 seconds, which fails the
		// test before any output is read.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A nonzero exit, for example from an exception thrown out of main, fails with the whole
		// output as the message.
		assertEquals(0, process.exitValue(), out);
		// trim drops the newline after the last println, so the expected strings have no trailing
		// line break.
		return out.trim();
	}

	@Test
	void eachToolkitDrawsAFrameAndTheStartRunsOnItUntilItsWindowCloses() throws Exception {
		// Each toolkit prints its clip bounds before and after setClip(10, 20, 50, 60); the full
		// bounds match the 200 by 150 canvas. The two start lines name the class that
		// RenderContext.current holds. Removing "\r" makes the comparison independent of the
		// platform's line separator.
		assertEquals("Context [0, 0, 200, 150] [10, 20, 50, 60] disposed\n"
				+ "GlContext [0, 0, 200, 150] [10, 20, 50, 60] disposed\n"
				+ "start on Context\nstart on GlContext", underXvfb("frames").replace("\r", ""));
	}

	// The toolkits as their factories make them; GlContextFactory's own check wants a display.
	static Context context() {
		// Factory type 1 must give a Context, or the cast throws; the canvas is never sized or
		// shown.
		return (Context) MathUtil2.createToolkit(1, -25388, null, null, 0, new java.awt.Canvas());
	}

	static GlContext glContext() {
		OpenGL gl = new OpenGL();
		java.awt.Canvas canvas = new java.awt.Canvas();
		// The context is built by hand with the binding's init result and then initialized at
		// once, the same way as sized below, before any test uses it.
		GlContext context = new GlContext(gl, canvas, gl.init(canvas, 8, 8, 8, 24, 0, 0), null, null, 0);
		context.initialize();
		return context;
	}

	static byte[] bytes(Object heapBuffer) throws Exception {
		// The private bytes field is read by reflection, and the array itself is returned, so
		// whole-array comparisons also check the buffer's length.
		Field bytes = NativeHeapBuffer.class.getDeclaredField("bytes");
		bytes.setAccessible(true);
		return (byte[]) bytes.get(heapBuffer);
	}

	@Test
	void buffersKeepWhatIsUploadedGrowAndAccountTheirBytes() throws Exception {
		Context context = context();
		GpuBuffer memory = new BufferBackedTexture(context, 3, new byte[] {1, 2, 3, 4}, 4);
		// Uploading 6 bytes into a 4-byte buffer grows it to 6.
		memory.upload(new byte[] {9, 8, 7, 6, 5, 4}, 6);
		assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4}, bytes(memory.buffer));
		// A shorter upload overwrites only its 2 bytes, so bytes 7, 6, 5, 4 stay and the buffer
		// does not shrink.
		memory.upload(new byte[] {1, 1}, 2);
		assertArrayEquals(new byte[] {1, 1, 7, 6, 5, 4}, bytes(memory.buffer));

		VertexBuffer vertices = new VertexBuffer(context, 12, new byte[16], 16, false);
		IndexBuffer indices = new IndexBuffer(context, 0, new byte[8], 8, false);
		// The two buffers' sizes add up: 16 + 8 = 24.
		assertEquals(24, context.bufferMemory);
		vertices.read(20, new byte[40], 40);
		indices.readInto(0, new byte[4], 4);
		// After read, the vertex buffer is accounted at 40 instead of 16, so 40 + 8 = 48, while
		// the 4 bytes of readInto leave the index buffer's 8 unchanged. remaining gives 20, the
		// offset that read was given.
		assertEquals("48 20", context.bufferMemory + " " + vertices.remaining());
		context.releaseBuffer(vertices.handle, 40);
		// Releasing 40 bytes leaves 8, the index buffer's share.
		assertEquals(8, context.bufferMemory);

		GlContext glContext = glContext();
		ElementBuffer elements = new ElementBuffer(glContext, BlendState.standardType, false);
		elements.resize(10);
		// With the 80 bytes of the quad that its sprites draw.
		assertEquals("40 120", elements.size() + " " + glContext.bufferMemory);
		// Buffer support is switched off before VertexBuffer3 is made, so its data is reached
		// below through its heap address.
		glContext.supportsBuffers = false;
		VertexBuffer3 kept = new VertexBuffer3(glContext, true);
		NativeHeapBuffer source = glContext.bufferPool.a(4, false);
		source.a(new byte[] {5, 6, 7, 8}, 0, 0, 4);
		// lockRegion copies the 4 bytes of source, which copy then reads back through the
		// getHeapAddress method reference.
		kept.lockRegion(4, 0, source);
		NativeHeapBuffer copy = glContext.bufferPool.a(4, false);
		copy.a(kept::getHeapAddress);
		assertArrayEquals(new byte[] {5, 6, 7, 8}, bytes(copy));
	}

	@Test
	void programsCompileAndLinkAndAFailedCompileGivesNull() {
		Context context = context();
		ArbProgram program = ArbProgram.createProgram(context, 34336, "!!ARBvp1.0 MOV result.position, vertex.position; END");
		// A positive program id shows that the source compiled.
		assertTrue(program.programId > 0);
		// The unclosed bracket makes compilation fail, and createProgram returns null instead of
		// throwing.
		assertNull(ArbProgram.createProgram(context, 34336, "!!ARBvp1.0 MOV result.position, vertex.position[0; END("));
		// A hidden source is compiled as it is.
		assertNotNull(ArbProgram.createProgram(context, 34336, ""));

		Shader vertex = Shader.compile(context, 35633, "void main() { gl_Position = ftransform(); }");
		Shader fragment = Shader.compile(context, 35632, "void main() { gl_FragColor = vec4(1.0); }");
		// The link succeeds with both shaders compiled, giving a positive id.
		assertTrue(ShaderProgram.linkProgram(context, new Shader[] {vertex, fragment}).programId > 0);
		Shader broken = Shader.compile(context, 35632, "void main() { gl_FragColor = vec4(1.0; }");
		// A fragment shader with a syntax error comes back as null from compile.
		assertNull(broken);
		// linkProgram accepts an array containing that null and returns null.
		assertNull(ShaderProgram.linkProgram(context, new Shader[] {vertex, broken}));
	}

	// The level 0 of the texture as the binding keeps it: ARGB, bottom row first.
	static int[] pixels(Image2 texture, int width, int height) {
		int[] pixels = new int[width * height];
		// The texture is registered on its context before the read, so the read targets this
		// texture's target.
		texture.context.register(texture);
		OpenGL.glGetTexImagei(texture.target, 0, 32993, 33639, pixels, 0);
		return pixels;
	}

	@Test
	void glTextureIsTwoDRectangleOrPaddedAsSizesAndCapabilitiesAsk() {
		Context context = context();
		int[] argb = {1, 2, 3, 4, 5, 6};
		GlTexture plain = GlTexture.createTexture(context, 3, 2, false, argb, 0, 3);
		assertEquals("3553 1.0 true", plain.target + " " + plain.scaleX + " " + plain.normalized);
		// The first source row 1, 2, 3 comes back last because rows are stored bottom first.
		assertArrayEquals(new int[] {4, 5, 6, 1, 2, 3}, pixels(plain, 3, 2));
		context.supportsNpotTextures = false;
		// With NPOT textures off, a 4 by 2 texture still gets the plain target because both sides
		// are powers of two.
		assertEquals(3553, GlTexture.createTexture(context, 4, 2, false, new int[8], 0, 4).target);
		GlTexture rectangle = GlTexture.createTexture(context, 3, 2, false, argb, 0, 3);
		// A 3 by 2 texture now takes the other target, with scaleX 2.0 and normalized false.
		assertEquals("34037 2.0 false", rectangle.target + " " + rectangle.scaleX + " " + rectangle.normalized);
		context.supportsRectangleTextures = false;
		GlTexture padded = GlTexture.createTexture(context, 3, 2, false, argb, 0, 3);
		// With rectangle textures also off, the width is padded from 3 to the next power of two,
		// 4, and scaleY is 3 / 4 = 0.75.
		assertEquals("3553 4 0.75", padded.target + " " + padded.width + " " + padded.scaleY);
		// Each row ends with one zero texel of padding.
		assertArrayEquals(new int[] {4, 5, 6, 0, 1, 2, 3, 0}, pixels(padded, 4, 2));
	}

	@Test
	void spritesDrawAndMasksHoldTheirRowSpans() {
		Context context = context();
		// The first array holds each row's start and the second its length: row 0 covers x 1 and
		// 2, row 1 covers x 0 to 2. Read back bottom first, row 1 comes out as a, a, a, 0.
		MaskedSprite mask = MaskedSprite.createMask(context, 4, 2, new int[] {1, 0}, new int[] {2, 3});
		int a = 0xff000000;
		assertArrayEquals(new int[] {a, a, a, 0, 0, a, a, 0}, pixels(mask.sprite, 4, 2));

		Rasterizer sprite = context.createRasterizer(2, 0, new int[] {0x10, 0x20, 0x30, 0x40}, (byte) 110, 2, 2);
		sprite.setInsets(1, 2, 3, 4);
		int[] insets = new int[4];
		sprite.readPixels(insets);
		// readPixels returns the insets as they were set. size adds the first and third insets to
		// the width of 2 (2 + 1 + 3 = 6), and getWidth adds the second and fourth to the height of
		// 2 (2 + 2 + 4 = 8). The origin is the image's own 2 by 2.
		assertEquals("[1, 2, 3, 4] 6 8 2 2", Arrays.toString(insets) + " " + sprite.size() + " " + sprite.getWidth() + " " + sprite.getOriginX() + " " + sprite.getOriginY());
		assertArrayEquals(new int[] {0x30, 0x40, 0x10, 0x20}, pixels(((TiledSprite) sprite).texture, 2, 2));
		// These draw paths are checked only for finishing without an exception.
		sprite.drawPoints(5, 5, 1, 0, 0);
		sprite.drawRect(0, 0, 20, 10, 0, 0xff00ff00, 1, 1);
		sprite.fillQuad(0, 0, 20, 10, 2, 0x80ffffff, 1);
		sprite.drawQuad(10, 0, 10, 10, 0, 0, 1, 0, 0, 0);
		sprite.drawTexturedPoints(5, 5, mask, 4, 4);
		sprite.drawTexturedQuad(10, 0, 10, 10, 0, 0, 0, mask, 4, 4);
		context.drawSprite(0xffff0000, mask, 3, 3);
		// A copy from the screen by reading it back: nothing was drawn, so it is opaque black.
		context.copyViaReadPixels = true;
		((TiledSprite) sprite).drawBox(0, 0, 1, 1, 0, 0);
		// Only texel (0, 0), the third value in bottom-first order, is replaced by the opaque
		// black read from the screen.
		assertArrayEquals(new int[] {0x30, 0x40, 0xff000000, 0x20}, pixels(((TiledSprite) sprite).texture, 2, 2));
	}

	// Drawn plain (mode 1, colour 0), an opaque sprite keeps its texture's alpha on both toolkits.
	@Test
	void plainSpriteTakesItsTexturesAlphaNotTheColours() {
		int[] red = new int[15];
		Arrays.fill(red, 0xffff0000);
		for (Context context : new Context[] {context(), glContext()}) {
			context.createRasterizer(5, 0, red, (byte) 110, 5, 3).drawAt(60, 140);
			// Both toolkits must leave the binding's recorded state for texture unit 0 at the same
			// two values after a plain draw.
			assertEquals("7681 5890", OpenGL.drawnState(0, 34162) + " " + OpenGL.drawnState(0, 34184));
		}
	}

	@Test
	void frameBufferTakesAttachmentsOfItsSizeAndIsComplete() {
		GlContext context = glContext();
		FrameBuffer frame = new FrameBuffer(context);
		Texture2d colour = GlTexture.createTexture(context, 8, 4, false, new int[32], 0, 8);
		frame.setColorAttachment(0, colour.createLayerCursor(0));
		// The frame buffer takes its size from the first attachment, an 8 by 4 texture layer.
		assertEquals("8 4", frame.getWidth() + " " + frame.getHeight());
		frame.setDepthAttachment(new Renderbuffer(context, TextureFormat.depth, BlendState.standardType, 8, 4));
		frame.setColorAttachment(1, new Attachment(context, TextureFormat.rgba, BlendState.unsignedByte, 8, 4, 4));
		Result cube = new Result(context, TextureFormat.rgb, BlendState.unsignedByte, 8);
		// A face of the 8 by 8 cube does not match the frame's 8 by 4, so attaching it throws.
		assertThrows(RuntimeException.class, () -> frame.setColorAttachment(2, cube.createView(34069, 0)));
		assertTrue(frame.flushAttachments() && frame.isComplete());
		frame.setColorAttachment(0, null);
		frame.setColorAttachment(1, null);
		frame.setDepthAttachment(null);
		// With every attachment cleared, the size falls back to 0 by 0.
		assertEquals("0 0", frame.getWidth() + " " + frame.getHeight());
		frame.setColorAttachment(3, new Result(context, TextureFormat.rgb, BlendState.unsignedByte, 16).createView(34070, 0));
		frame.setDepthAttachment(new Attachment(context, TextureFormat.depth, BlendState.standardType, 16, 16));
		// A cube face of 16 and a 16 by 16 depth attachment form a new complete frame, whose size
		// follows them.
		assertTrue(frame.flushAttachments() && frame.isComplete());
		assertEquals("16 16", frame.getWidth() + " " + frame.getHeight());
		frame.release();
	}

	static int[] drawn(RenderTarget texture, int width, int height) {
		int[] pixels = new int[width * height];
		// drawPixels copies the whole texture into pixels, bottom row first.
		texture.drawPixels(0, 0, width, height, pixels, 0);
		return pixels;
	}

	@Test
	void glContextTexturesTakeIntsBytesFloatsAndSubImagesAndFacesAndSlices() {
		GlContext context = glContext();
		RenderTarget ints = context.createTexture(2, 2, true, new int[] {1, 2, 3, 4});
		ints.drawInts(1, 0, 1, 1, new int[] {9}, 0, 0);
		// Writing 9 at x 1, y 0 changes the top row to 1, 9, which comes back after the bottom row
		// 3, 4.
		assertArrayEquals(new int[] {3, 4, 1, 9}, drawn(ints, 2, 2));
		RenderTarget bytes = context.createTexture(TextureFormat.alpha, 2, 1, false, new byte[] {0x7f, -1});
		bytes.drawBytes(1, 0, 1, 1, new byte[] {0x10}, TextureFormat.alpha, 0, 0);
		// Alpha-only bytes come back as the alpha channel with zero colour.
		assertArrayEquals(new int[] {0x7f000000, 0x10000000}, drawn(bytes, 2, 1));
		Texture2D2 floats = new Texture2D2(context, TextureFormat.rgb, 2, 1, false, new float[] {1, 0, 0, 0, 0, 1}, 0, 0);
		floats.uploadFloatSubImage(0, 0, 1, 1, new float[] {0, 1, 0}, TextureFormat.rgb, 0, 0);
		// Float components of 1 become 0xff, and alpha is opaque.
		assertArrayEquals(new int[] {0xff00ff00, 0xff0000ff}, drawn(floats, 2, 1));

		// Rectangle textures (Texture2D) the same way.
		Texture2D rectangle = new Texture2D(context, 2, 2, new int[] {1, 2, 3, 4}, 0, 0);
		rectangle.drawInts(0, 1, 1, 1, new int[] {7}, 0, 0);
		// Writing 7 at x 0, y 1 changes the bottom row, which comes back first: 7, 4, 1, 2.
		assertArrayEquals(new int[] {7, 4, 1, 2}, drawn(rectangle, 2, 2));
		Texture2D alpha = new Texture2D(context, TextureFormat.alpha, 2, 1, new byte[] {1, 2}, 0, 0);
		alpha.drawBytes(0, 0, 1, 1, new byte[] {3}, TextureFormat.alpha, 0, 0);
		assertArrayEquals(new int[] {0x03000000, 0x02000000}, drawn(alpha, 2, 1));
		Texture2D rgb = new Texture2D(context, TextureFormat.rgb, 1, 1, new float[] {0, 0, 1}, 0, 0);
		assertArrayEquals(new int[] {0xff0000ff}, drawn(rgb, 1, 1));

		FrameBuffer frame = new FrameBuffer(context);
		// Level 0 of a 2 by 1 depth texture, with a colour level of the same size, gives the frame
		// 2 by 1.
		frame.setDepthAttachment((DrawOptions) new Texture2D(context, TextureFormat.depth, BlendState.standardType, 2, 1).findByIndex(0));
		frame.setColorAttachment(0, floats.findByIndex(0));
		assertEquals("2 1", frame.getWidth() + " " + frame.getHeight());
		int[][] faces = new int[6][4];
		// From here on, the cube, volume, 3D and 1D textures are checked only for running through,
		// apart from the format query.
		new CubeTexture2(context, 2, true, faces).start();
		new CubeTexture2(context, 2, false, faces).applyState(SentinelPair.SECOND);
		assertTrue(context.supportsVolumeFormat(TextureFormat.alpha, BlendState.unsignedByte));
		context.createVolumeTexture(TextureFormat.alpha, 2, 2, 2, true, new byte[8]).release();
		new RenderTarget2(context, TextureFormat.rgba, BlendState.unsignedByte, 2, 2, 2).copySubImage(0, 0, 1, 2, 2, 0, 0);
		new RenderTarget2(context, TextureFormat.alpha, BlendState.unsignedByte, 2, 2, 2, new byte[8], TextureFormat.alpha);
		new Texture1D(context, TextureFormat.alpha, BlendState.unsignedByte, 4, new byte[4], TextureFormat.alpha).setRepeat(true);
	}

	// 256 one-pixel glyphs in the colours 1 to 256, but the last, which is 2 by 2: cells of 2.
	static Sprite[] font() {
		Sprite[] glyphs = new Sprite[256];
		for (int i = 0; i < 256; i++) {
			Sprite glyph = glyphs[i] = new Sprite();
			glyph.width = glyph.height = i == 255 ? 2 : 1;
			glyph.pixels = new byte[glyph.width * glyph.height];
			// Every pixel uses palette index 1, so glyph i paints colour i + 1 on an index-0
			// background of 0.
			Arrays.fill(glyph.pixels, (byte) 1);
			glyph.palette = new int[] {0, i + 1};
		}
		return glyphs;
	}

	@Test
	void glyphRendererPacksEachGlyphAtItsCellAndDrawsText() throws Exception {
		Context context = context();
		GlyphRenderer font = new GlyphRenderer(context, null, font(), false);
		// atlasTexture is private, so it is read by reflection.
		Field field = GlyphRenderer.class.getDeclaredField("atlasTexture");
		field.setAccessible(true);
		GlTexture atlas = (GlTexture) field.get(font);
		int[] pixels = pixels(atlas, 32, 32);
		for (int i = 0; i < 256; i++) {
			// Cells run left to right in rows of 16 from the top. Because the readback is bottom
			// first, glyph 17 lands at x 2, y 31 - 2 = 29.
			int x = i % 16 * 2, y = 31 - i / 16 * 2;
			// Here + binds before |, so the texel must be opaque colour i + 1.
			assertEquals(0xff000000 | i + 1, pixels[y * 32 + x], "glyph " + i);
			// The diagonal texel of each cell is filled only by the 2 by 2 glyph 255, in colour
			// 256, that is 0x100.
			assertEquals(i == 255 ? 0xff000100 : 0, pixels[(y - 1) * 32 + x + 1], "glyph " + i);
		}
		int x = 0;
		// These calls advance x by 2 per character; drawing text and drawing through a mask are
		// checked only for running through.
		for (char c : "A line of text".toCharArray())
			font.UA(c, x += 2, 10, 0xffffffff, false);
		font.renderGlyph('A', 0, 0, 0xffffffff, true, MaskedSprite.createMask(context, 2, 2, new int[2], new int[] {1, 2}), 0, 0);
	}

	@Test
	void glyphsBlendByTheirAlphaAfterAnUnblendedFill() {
		Context context = context();
		GlyphRenderer font = new GlyphRenderer(context, null, font(), true);
		context.fillRect(200, 0xff000000, 150, 0, false, 0);
		font.UA('H', 10, 20, 0xff336699, false);
		font.UA('i', 12, 20, 0xff336699, false);
		// After an unblended fill, drawing glyphs must leave these three recorded binding states
		// at 1, 770 and 771.
		assertEquals("1 770 771", OpenGL.drawnState(-1, 3042) + " " + OpenGL.drawnState(-1, 3041) + " " + OpenGL.drawnState(-1, 3040));
	}

	// GlContext's own sprites and fonts, drawn through the draw pipeline's slot into a 200 by 100 surface.
	@Nested
	class DrawPipeline {
		/**
		 * JUnit makes a new instance for each test, so each one gets a fresh 200 by 100 context.
		 */
		final GlContext context = sized();

		GlContext sized() {
			OpenGL gl = new OpenGL();
			java.awt.Canvas canvas = new java.awt.Canvas();
			// The canvas is sized before init, and the surface's clip-space scale follows this
			// size.
			canvas.setSize(200, 100);
			GlContext context = new GlContext(gl, canvas, gl.init(canvas, 8, 8, 8, 24, 0, 0), null, null, 0);
			context.initialize();
			return context;
		}

		// The slot's matrix as its x scale, y scale and translation, then its y edge for a turned quad.
		String matrix(ByteBuffer2 matrix) {
			float[] v = matrix.values;
			// Indices 0 and 5 hold the x and y scales, 12 and 13 the translation, and 1 and 4 the
			// cross terms, as in a column-major 4 by 4 matrix.
			return String.format("%.3f %.3f %.3f %.3f | %.3f %.3f", v[0], v[5], v[12], v[13], v[1], v[4]);
		}

		@Test
		void tileSpriteDrawsPlainScaledTiledRotatedAndMasked() {
			Rasterizer sprite = context.createRasterizer(4, 0, new int[32], (byte) 0, 4, 8);
			SlotBase slot = context.drawSlot;
			sprite.setInsets(1, 2, 3, 4);
			// The insets give 4 + 1 + 3 = 8 and 8 + 2 + 4 = 14.
			assertEquals("8 14 4 8", sprite.size() + " " + sprite.getWidth() + " " + sprite.getOriginX() + " " + sprite.getOriginY());
			// Plain: the image past the insets, at 11, 22, in the device's clip space (-1 to 1).
			sprite.drawPoints(10, 20, 1, -1, 1);
			// x scale 4 / 200 * 2 = 0.04, y scale 8 / 100 * 2 = 0.16, and x 11 / 200 * 2 - 1 =
			// -0.89, y 22 / 100 * 2 - 1 = -0.56; y is not flipped.
			assertEquals("0.040 0.160 -0.890 -0.560 | 0.000 0.000", matrix(slot.listA));
			assertEquals(1.0F, slot.listC.values[0]);
			// Scaled to 16 by 28: the image takes its share, 8 by 16 at 2, 4.
			sprite.drawRect(0, 0, 16, 28, 1, -1, 1, 0);
			// 16 / 8 and 28 / 14 both scale by 2, giving 8 / 200 * 2 = 0.08 and 4 / 50 - 1 =
			// -0.92.
			assertEquals("0.080 0.320 -0.980 -0.920 | 0.000 0.000", matrix(slot.listA));
			// Tiled over 20 by 20 in steps of the full size; the last cell is cut to 3 by 4 at 17, 16.
			sprite.fillQuad(0, 0, 20, 20, 1, -1, 1);
			// Cells step by 8 across and 14 down, so the last image starts at 16 + 1 = 17 and 14 +
			// 2 = 16 and is cut to 20 - 17 = 3 by 20 - 16 = 4.
			assertEquals("0.030 0.080 -0.830 -0.680 | 0.000 0.000", matrix(slot.listA));
			// The texture coordinates shrink to match the cut: 3 / 4 = 0.75 and 4 / 8 = 0.5.
			assertEquals("0.750 0.500", String.format("%.3f %.3f", slot.listC.values[0], slot.listC.values[5]));
			// Turned a quarter onto the parallelogram from 100, 50 along 0, 8 and -8, 0.
			sprite.setInsets(0, 0, 0, 0);
			sprite.drawQuad(100, 50, 100, 58, 92, 50, 1, -1, 1, 0);
			// The corner 100, 50 is the surface's centre, so the translation is 0. The edge 0, 8
			// gives 8 / 100 * 2 = 0.16, and -8, 0 gives -8 / 200 * 2 = -0.08.
			assertEquals("0.000 0.000 0.000 0.000 | 0.160 -0.080", matrix(slot.listA));
			// Through a mask: the mask's texture on the second stage, its coordinates from the sprite's.
			MaskBitmap mask = MaskBitmap.createAlphaMask(context, 8, 16, new int[16], new int[16]);
			sprite.drawTexturedPoints(2, 4, mask, 0, 2);
			assertEquals(mask.image, slot.primaryQueue);
			// The mask's 8 by 16 size scales 4 by 8 to 0.5, 0.5, and the offset (2 - 0) / 8 =
			// 0.25, (4 - 2) / 16 = 0.125.
			assertEquals("0.500 0.500 0.250 0.125 | 0.000 0.000", matrix(slot.listD));
		}

		@Test
		void glyphAtlasPacksEachGlyphAtItsCellAndDrawsTextThroughTheSlot() throws Exception {
			// With buffers off, the vertex buffer is a VertexBuffer3 on the heap, which the cast
			// below depends on.
			context.supportsBuffers = false;
			GlyphAtlas font = new GlyphAtlas(context, null, font(), false);
			int[] pixels = drawn(font.atlasTexture, 32, 32);
			for (int i = 0; i < 256; i++) {
				int x = i % 16 * 2, y = 31 - i / 16 * 2;
				assertEquals(0xff000000 | i + 1, pixels[y * 32 + x], "glyph " + i);
				assertEquals(i == 255 ? 0xff000100 : 0, pixels[(y - 1) * 32 + x + 1], "glyph " + i);
			}
			// The last glyph's corners (x, y, z, u, v), over the last cell of the atlas.
			NativeHeapBuffer vertices = context.bufferPool.a(20480, false);
			vertices.a(((VertexBuffer3) font.vertexBuffer)::getHeapAddress);
			float[] corners = new float[20];
			ByteBuffer.wrap(bytes(vertices), 255 * 80, 80).order(ByteOrder.nativeOrder()).asFloatBuffer().get(corners);
			// u and v of 0.9375 are 30 / 32, the start of the last cell in the atlas.
			assertEquals("[0.0, 0.0, 0.0, 0.9375, 0.9375, 0.0, 2.0, 0.0, 0.9375, 1.0, 2.0, 2.0, 0.0, 1.0, 1.0, 2.0, 0.0, 0.0, 1.0, 0.9375]", Arrays.toString(corners));
			font.UA('A', 20, 10, 0xffffffff, false);
			// Drawing 'A' leaves the slot index at its character code, 65, times 4 corners.
			assertEquals(65 * 4, context.drawSlot.index);
			assertEquals(font.atlasTexture, context.drawSlot.secondaryQueue);
			// The 1 by 1 glyph at 20, 10 gives 1 / 200 * 2 = 0.01 and 20 / 100 - 1 = -0.8.
			assertEquals("0.010 0.020 -0.800 -0.800 | 0.000 0.000", matrix(context.drawSlot.listA));
		}
	}

	// The material textures that the toolkits cache by id (and size): the archive here holds ids 0 and 1.
	@Nested
	class MaterialCaches {
		final Manager materials = new Manager() {
			// Only ids 0 and 1 exist, so id 2 yields null from both caches.
			public boolean hasValue(int key, int flags) {
				return key < 2;
			}

			public CacheBase getNode(byte type, int index) {
				ArrayFrame material = new ArrayFrame(-30);
				((Entity) material).data = new Info(0);
				((EntityHolder) material).value = new Config(0);
				material.content = new Counter();
				return material;
			}

			public int[] getInts(int width, int height, int id, float brightness, boolean blend, boolean cached) {
				// Pixels come back blank at whatever size is requested.
				return new int[width * height];
			}

			public int[] getInts(int width, int height, float brightness, int id, boolean blend, boolean cached) {
				return new int[width * height];
			}

			public float[] getFloats(byte type, int size, boolean flag, int id, float brightness, int count) {
				return null;
			}

			public int getCount(byte type) {
				return 0;
			}

			public void setMode(int type) {
			}
		};

		@Test
		void textureAndSpriteCachesGiveTheSameTextureForAnIdAndANewOneForAnother() {
			TextureCache textures = new TextureCache(context(), materials);
			Texture2d texture = textures.getTexture(1);
			// The same id returns the cached object.
			assertSame(texture, textures.getTexture(1));
			assertNotSame(texture, textures.getTexture(0));
			assertNull(textures.getTexture(2));
			textures.clear();
			// After clear, the same id builds a new texture.
			assertNotSame(texture, textures.getTexture(1));

			SpriteCache sprites = new SpriteCache(glContext(), materials);
			RenderTarget sprite = sprites.getSprite(1);
			assertSame(sprite, sprites.getSprite(1));
			assertNotSame(sprite, sprites.getSprite(0));
			assertNull(sprites.getSprite(2));
			// Sprites for these materials come back 128 wide.
			assertEquals(128, sprite.getWidth());
		}
	}

	// GLSL programs as an effect file's programs (ShaderProgram2) make them, their sources from the class path.
	@Nested
	class GlslPrograms {
		// A program's descriptor: its name, its shaders' sources and the vertex shader's define lines.
		Registry3 program(String name, String fragment, Registry3... defines) {
			Registry3 program = new Registry3(0);
			// Each path is set through the type that declares its field, and the vertex source is
			// always GlTest.vert from the class path.
			program.name = name;
			((ArrayFrame) program).vertexPath = "GlTest.vert";
			((Entity) program).pixelPath = fragment;
			program.items = defines;
			return program;
		}

		Registry3 define(String name, String value) {
			Registry3 define = new Registry3(0);
			define.name = name;
			((Cursor2) define).payload = value;
			return define;
		}

		@Test
		void glslProgramPutsItsDefinesBeforeItsSourceCompilesAndLinksAndAFailedCompileIsNotReady() {
			Registry3 lit = program("lit", "GlTest.frag", define("LIGHTS", "4"), define("FOG", "1"));
			Registry3 broken = program("broken", "GlTest.frag", define("BROKEN", "("));
			ShaderProgram2 programs = new ShaderProgram2(glContext(), new ShaderOptions(new CacheBase[] {lit, broken}, new CacheBase[0], new CacheBase[0]));
			GlslProgram program = (GlslProgram) programs.get(0);
			// The define lines' qualifier is a hidden string, so each line is its name and value.
			assertEquals("LIGHTS 4\nFOG 1\nvoid main() { gl_Position = ftransform(); }\n", program.vertexSource);
			assertEquals("void main() { gl_FragColor = vec4(1.0); }\n", program.fragmentSource);
			assertTrue(programs.setEffect(program));
			assertTrue(program.linked && program.programId != 0);
			// After setting the lit program, next returns 0.
			assertEquals(0, programs.next());
			// The "(" define breaks the broken program's compile, so setEffect fails and its id
			// stays 0.
			assertFalse(programs.setEffect(programs.get(1)));
			assertEquals(0, ((GlslProgram) programs.get(1)).programId);

			// a program of one stage links with that stage alone
			ShaderProgram2 vertexOnly = new ShaderProgram2(glContext(), new ShaderOptions(new CacheBase[] {program("vertex", null)}, new CacheBase[0], new CacheBase[0]));
			assertTrue(vertexOnly.setEffect(vertexOnly.get(0)));
			assertTrue(((GlslProgram) vertexOnly.get(0)).linked);
		}
	}

	// In the child JVM under Xvfb.
	public static void main(String[] args) throws Exception {
		Frame frame = new Frame();
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(200, 150);
		frame.add(canvas);
		// The frame is packed and shown so that the canvas is displayable before the toolkits are
		// made for it.
		frame.pack();
		frame.setVisible(true);
		for (int type : new int[] {1, 4}) {
			// Factory types 1 and 4 give the Context and the GlContext named in the expected
			// output.
			Canvas toolkit = (Canvas) MathUtil2.createToolkit(type, -25388, null, null, 0, canvas);
			int[] whole = new int[4], clipped = new int[4];
			// The bounds are read before setClip, so whole holds the canvas's 200 by 150.
			toolkit.getClipBounds(whole);
			toolkit.fillRect(200, 0xff000000, 150, 0, false, 0);
			toolkit.setClip(10, 20, 50, 60);
			toolkit.getClipBounds(clipped);
			toolkit.drawTriangle(10, 20, 0, 50, 20, 0, 10, 60, 0, 0xffff0000, 0xff00ff00, 0xff0000ff, 0);
			toolkit.drawSegment(10, 20, 60, 50, 0, 0xffffffff);
			toolkit.createRasterizer(2, 0, new int[] {-1, 0, 0, -1}, (byte) 110, 2, 2).drawPoints(70, 20, 1, 0, 0);
			// Each toolkit gets its own font class: GlyphAtlas for GlContext and GlyphRenderer for
			// Context.
			TextRenderer font = toolkit instanceof GlContext ? new GlyphAtlas((GlContext) toolkit, null, font(), true) : new GlyphRenderer((Context) toolkit, null, font(), true);
			for (char c : "text".toCharArray())
				font.UA(c, 80 + c % 16, 20, 0xffffffff, false);
			toolkit.present(0, 0);
			toolkit.dispose(-122);
			System.out.println(toolkit.getClass().getSimpleName() + " " + Arrays.toString(whole) + " " + Arrays.toString(clipped) + " disposed");
		}
		// The frame is disposed before Start runs, so the last window found below belongs to
		// Start.
		frame.dispose();
		for (int type : new int[] {1, 4}) {
			Start.toolkitType = type;
			// current is cleared so the poll waits for the context made by this run.
			RenderContext.current = null;
			Start.main(new String[0]);
			// The poll waits up to 100 times 50 ms; if current is still null after that, the
			// println below throws and the child exits nonzero.
			for (int i = 0; i < 100 && RenderContext.current == null; i++)
				Thread.sleep(50);
			Window window = Window.getWindows()[Window.getWindows().length - 1];
			System.out.println("start on " + RenderContext.current.getClass().getSimpleName());
			// The closing event is dispatched to the newest window.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
		// exit ends the JVM even if AWT or Start threads are still alive, so underXvfb sees exit
		// code 0.
		System.exit(0);
	}
}
