/*
 * Tests D3dDevice, the Direct3D toolkit, mostly on a device built over a 200 by 150 AWT canvas:
 * resource reset and resize, textures and buffers, vertex declarations, shader sessions and their
 * constant banks, menu passes, and render-target sets. Results are read back through the device's
 * staging buffer (scratch), its constant memory (constantMemory from constantBase) and its
 * bound-program field (batchFlusher). One test instead runs this class's main in a child JVM under
 * xvfb-run. There, main makes the toolkit through the factory, draws, disposes, times a bench and
 * boots Start, printing one line per stage for the test to compare. Several helpers use reflection
 * to read or set private fields.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The Direct3D toolkit (3: D3dDevice) on the jagdx stand-in. */
class D3dTest {

	// Runs main below in its own JVM under xvfb-run and returns what it prints.
	private static String underXvfb() throws Exception {
		// The child runs on the same runtime as the test, found through java.home.
		String java = System.getProperty("java.home") + "/bin/java";
		// "-a" makes xvfb-run pick a free display, and the "-s" argument gives the server a
		// 1024x768 screen of 24-bit depth. The module limit keeps the child to java.se and
		// jdk.unsupported, and the class path is this JVM's, so the child finds the program and
		// this class.
		String[] command = {"xvfb-run", "-a", "-s", "-screen 0 1024x768x24", java, "--limit-modules", "java.se,jdk.unsupported",
				"-cp", System.getProperty("java.class.path"), "unnamed.D3dTest"};
		// Standard error is merged into standard output, so a stack trace from the child shows up
		// in the assertion message below.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// waitFor returns false if the child still runs after 60 seconds, which fails the test
		// instead of hanging it.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The child's whole output is the failure message, so a non-zero exit shows what the child
		// printed.
		assertEquals(0, process.exitValue(), out);
		// Trimming and dropping carriage returns lets the expected text use plain "\n" whatever
		// line separator the child used.
		return out.trim().replace("\r", "");
	}

	@Test
	void theFactoryMakesTheToolkitWhichDrawsFramesAndTheStartRunsOnIt() throws Exception {
		// The three lines are main's three println calls: the toolkit with its clip before and
		// after setClip, the bench result, and the toolkit Start ran on.
		assertEquals("D3dDevice [0, 0, 200, 150] [10, 20, 50, 60] disposed\nbench timed\nstart on D3dDevice", underXvfb());
	}

	// The toolkit as CanvasFactory2 makes it once it found a display, on a canvas of 200 by 150.
	static D3dDevice device() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(200, 150);
		// The cast holds only when the factory returns a D3dDevice; the canvas is never shown, so
		// no window is needed for these in-process tests.
		return (D3dDevice) D3dDevice.createDeviceFromCanvas(canvas, null, null, 0);
	}

	static long swapChain(Component target) throws Exception {
		// The field is declared on D3dSwapChainTarget, so the target must be one, or Field.get
		// throws IllegalArgumentException; the cast unboxes the Long that get returns.
		Field field = D3dSwapChainTarget.class.getDeclaredField("swapChain");
		field.setAccessible(true);
		return (long) field.get(target);
	}

	@Test
	void aResizeAndAResetReleaseTheRegisteredResourcesAndMakeThemAgain() throws Exception {
		D3dDevice device = device();
		StringBuilder calls = new StringBuilder();
		// The resource logs each release and restore in order, so the log shows how often and in
		// what sequence the device called it.
		Resettable resource = new Resettable() {
			public void release() {
				calls.append("release ");
			}

			public void restore() {
				calls.append("restore ");
			}

			public boolean bind() {
				// append returns the builder itself, so bind always returns true and logs the
				// call.
				return calls.append("bind ") != null;
			}
		};
		device.ensureRegistered(resource);
		// Registering the same resource twice still gives one release and one restore per reset
		// below, so a duplicate registration has no further effect.
		device.ensureRegistered(resource);
		Component chain = device.primaryTarget;
		// The swap chain handle is kept so the test can see that a reset and a resize each replace
		// it.
		long before = swapChain(chain);
		assertTrue(device.resetIfLost());
		assertEquals("release restore ", calls.toString());
		long reset = swapChain(chain);
		assertNotEquals(before, reset);

		// A resize runs another release and restore pair, takes the new width, makes a new swap
		// chain and widens the clip to the new 300 by 200 size.
		chain.resize(300, 200);
		assertEquals("release restore release restore ", calls.toString());
		assertEquals(300, chain.getWidth());
		assertNotEquals(reset, swapChain(chain));
		int[] clip = new int[4];
		device.getClipBounds(clip);
		assertArrayEquals(new int[] {0, 0, 300, 200}, clip);

		// Once unregistered, the resource is left out of the next reset, so the log stays as it
		// was.
		device.unregister(resource);
		device.resetIfLost();
		assertEquals("release restore release restore ", calls.toString());
	}

	@Test
	void texturesStageWhatTheyUploadAndReadPixelsBack() {
		D3dDevice device = device();
		// A 3 by 5 texture is made 4 by 8: each side rises to the next power of two.
		D3DTexture ints = (D3DTexture) device.createTexture(3, 5, false, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
		assertEquals("4 8", ints.getWidth() + " " + ints.getHeight());
		// The 2 by 2 block written at the origin is what drawPixels reads back from the same
		// corner.
		ints.drawInts(0, 0, 2, 2, new int[] {-1, -2, -3, -4}, 0, 0);
		int[] back = new int[4];
		ints.drawPixels(0, 0, 2, 2, back, 0);
		assertArrayEquals(new int[] {-1, -2, -3, -4}, back);

		// For an 8 by 8 image of 4 by 4 blocks there are 4 blocks: dxt1 stages 4 × 8 = 32 bytes
		// and dxt5 stages 4 × 16 = 64.
		device.createByteVertexBuffer(TextureFormat.dxt1, 8, 8, false, new byte[64], 0, 0);
		assertEquals(32, device.scratch.position());
		device.createByteVertexBuffer(TextureFormat.dxt5, 8, 8, false, new byte[64], 0, 0);
		assertEquals(64, device.scratch.position());
		// Float data is staged as floats, so its first value 0.5 sits at byte 0.
		device.createFloatVertexBuffer(TextureFormat.rgba, 2, 1, false, new float[] {0.5f, 1, 2, 3, 4, 5, 6, 7}, 0, 0);
		assertEquals(0.5f, device.scratch.getFloat(0));

		RenderTarget bytes = device.createByteVertexBuffer(TextureFormat.rgba, 2, 2, false, new byte[16], 0, 0);
		// A texture made as rgba rejects an upload in another format with a RuntimeException.
		assertThrows(RuntimeException.class, () -> bytes.drawBytes(0, 0, 1, 1, new byte[4], TextureFormat.dxt1, 0, 0));

		// The volume texture stages exactly the 4 bytes given, first byte 9, though 2 × 2 × 2
		// texels are declared.
		device.createVolumeTexture(TextureFormat.rgba, 2, 2, 2, false, new byte[] {9, 8, 7, 6});
		assertEquals(4, device.scratch.position());
		assertEquals(9, device.scratch.get(0));
	}

	@Test
	void theRenderTargetReaderReadsARegionOfWhatTheDeviceDownloads() {
		D3dDevice device = device();
		IndexedLookup reader = device.createRenderTargetReader(TextureFormat.rgba, BlendState.LAYOUT_DEFAULT, 4, 4);
		// The test writes into the staging buffer what a download would fill. The 2 by 2 region at
		// 1, 1 comes back as the first four ints, 5 to 8, so the downloaded data holds only the
		// region, from offset 0.
		device.scratch.clear();
		device.scratch.asIntBuffer().put(new int[] {5, 6, 7, 8, 9});
		int[] region = new int[4];
		((RenderTarget) reader).drawPixels(1, 1, 2, 2, region, 0);
		assertArrayEquals(new int[] {5, 6, 7, 8}, region);
		// The reader's first surface has the 4-texel width the reader was made with.
		assertEquals(4, ((TextureSurface) reader.findByIndex(0)).getWidth());
	}

	@Test
	void buffersGrowOnlyForALargerUploadAndKeepTheirIndexSize() {
		D3dDevice device = device();
		VertexBuffer2 vertices = (VertexBuffer2) device.createVertexStream(true);
		// The first upload of 100 vertices of 16 bytes makes a buffer. 50 then fits in it and
		// keeps the handle while the size drops to 50; 200 does not fit and makes a new handle.
		// The format stays 16 each time, and unlock frees the buffer and zeroes the handle.
		assertTrue(vertices.isReady(100, 16));
		long handle = vertices.handle;
		vertices.isReady(50, 16);
		assertEquals(handle, vertices.handle);
		assertEquals(50, vertices.size());
		vertices.isReady(200, 16);
		assertNotEquals(handle, vertices.handle);
		assertEquals(16, vertices.getFormat());
		vertices.unlock();
		assertEquals(0, vertices.handle);

		// Ten indices take 20 bytes as two-byte indices and 40 as four-byte ones, the size set
		// when each buffer was made.
		Renderable2 shorts = device.createIndexData(false);
		shorts.resize(10);
		IndexBuffer2 ints = new IndexBuffer2(device, BlendState.standardType, false);
		ints.resize(10);
		assertEquals("20 40", shorts.size() + " " + ints.size());
	}

	@Test
	void aVertexFormatDeclaresEachElementAtItsOffset() {
		D3dDevice device = device();
		// The first element's two categories give two stream-0 entries, at offsets 0 and 12. The
		// second element starts stream 1 at offset 0, and a fourth entry with stream 255 ends the
		// list: 4 entries of 8 bytes give position 32.
		device.createVertexDeclaration(new Element[] {new Element(new Category[] {Category.FIRST, Category.THIRD}), new Element(Category.FIFTH)});
		ByteBuffer declaration = device.scratch;
		assertEquals(32, declaration.position());
		// stream, offset, type, method, usage, usage index
		assertEquals("0 0 2 0 0 0|0 12 4 0 10 0|1 0 1 0 5 0|255 0 17 0 0 0", elements(declaration, 4));
	}

	/**
	 * Entries are read by absolute index, 8 bytes each (two shorts, then four bytes), so the
	 * buffer's position does not matter.
	 */
	static String elements(ByteBuffer buffer, int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
			text.append(i == 0 ? "" : "|").append(buffer.getShort(i * 8) + " " + buffer.getShort(i * 8 + 2) + " " + buffer.get(i * 8 + 4) + " "
					+ buffer.get(i * 8 + 5) + " " + buffer.get(i * 8 + 6) + " " + buffer.get(i * 8 + 7));
		return text.toString();
	}

	@Test
	void spritesAndColoursThroughAMaskDrawThroughTheDevice() {
		D3dDevice device = device();
		// a 3 by 2 sprite, its texture padded to 4 by 2, uploaded through the staging buffer
		Rasterizer sprite = device.createRasterizer(3, 0, new int[] {1, 2, 3, 4, 5, 6}, (byte) 0, 3, 2);
		assertEquals(6, device.scratch.getInt(20));
		sprite.drawAt(10, 20);
		// The texture matrix scales by 3 / 4 = 0.75, the sprite's width over its padded texture's
		// width.
		assertEquals(0.75f, device.getTextureMatrix().values[0]);
		// at pixel 10, 20 of the 200 by 150 surface, less the device's half pixel
		assertArrayEquals(new float[] {-0.905f, -0.74f}, Arrays.copyOfRange(device.drawSlot.listA.values, 12, 14), 1e-6f);
		device.fillRect(5, -1, 5, 0, false, 0);
		// Drawing a colour through a 2 by 1 alpha mask sets the device's texture factor to that
		// colour and turns on alpha blending.
		device.drawSprite(0xff00ff00, MaskBitmap.createAlphaMask(device, 2, 1, new int[1], new int[] {2}), 3, 4);
		assertEquals(0xff00ff00, device.textureFactor);
		assertTrue(device.alphaBlendEnabled);
	}

	@Test
	void theTileTexturesAndTheNormalMapAreVolumeTextures() {
		TerrainTextures textures = new TerrainTextures(device());
		assertTrue(textures.hasTiles() && textures.hasNormalMap());
		// On this device the single and primary tile textures and the normal map are all
		// VolumeTexture objects.
		assertTrue(textures.singleTex instanceof VolumeTexture && textures.primaryTex instanceof VolumeTexture && textures.normalMap instanceof VolumeTexture);
	}

	// An effect file's descriptor of one effect and of one parameter in vertex register 1 and pixel register 0.
	static RenderSession session(D3dDevice device) {
		// The effect has only a vertex shader path, so its program gets a vertex handle and no
		// pixel handle.
		Chain effect = new Chain(55);
		effect.name = "test";
		effect.vertexPath = "D3dTest.vso";
		Chain parameter = new Chain(55);
		parameter.target = GameObjectRegistry.slot100;
		parameter.amount = new Counter2(-67);
		// indices holds the vertex register and fallbacks the pixel register, one entry per
		// effect; here one effect, in vertex register 1 and pixel register 0.
		parameter.indices = new int[] {1};
		parameter.fallbacks = new int[] {0};
		return new RenderSession(device, new ShaderOptions(new CacheBase[] {effect}, new CacheBase[] {parameter}, new CacheBase[0]));
	}

	@Test
	void theSessionSelectsTheEffectAndItsParameterMapsToARegister() {
		D3dDevice device = device();
		RenderSession session = session(device);
		ShaderProgram3 program = (ShaderProgram3) session.get(0);
		assertTrue(program.isReady());
		assertTrue(program.vertexHandle != 0 && program.pixelHandle == 0);
		// setEffect only selects the program: nothing is bound on the device until apply, and
		// reset unbinds it and ends the session.
		assertTrue(session.setEffect(program));
		assertNull(device.batchFlusher);
		session.apply();
		assertSame(program, device.batchFlusher);
		assertTrue(session.isActive());
		session.reset();
		assertNull(device.batchFlusher);
		assertFalse(session.isActive());

		Chain parameter = new Chain(55);
		parameter.target = GameObjectRegistry.slot100;
		parameter.amount = new Counter2(-67);
		// Three effects' registers, with −1 for none. Effect 0 has no vertex register, so bind
		// gives pixel register 2 with 0x10000 added, 0x10002. Effect 1's vertex register 3 comes
		// back as is, ahead of its pixel register 0. Effect 2 has neither and gives −1.
		parameter.indices = new int[] {-1, 3, -1};
		parameter.fallbacks = new int[] {2, 0, -1};
		ColorLookup lookup = (ColorLookup) session.createSampler(parameter);
		assertEquals(0x10002, lookup.bind(0));
		assertEquals(3, lookup.bind(1));
		assertEquals(-1, lookup.bind(2));
	}

	@Test
	void aProgramUploadsItsConstantBanksOnlyWhenTheyChanged() {
		D3dDevice device = device();
		RenderSession session = session(device);
		ShaderProgram3 program = (ShaderProgram3) session.get(0);
		program.isReady();
		session.setEffect(program);
		Texture2 parameter = session.primary(0);
		program.set(parameter, 1, 2, 3);
		// The upload writes the changed banks. base + 24 is the third float of vertex register 1
		// (16 + 2 × 4), which holds 3.
		program.upload();
		// the pixel bank (register 0) is written after the vertex bank (registers 0 and 1), in the same memory
		assertEquals(1.0f, device.constantMemory.getFloat(device.constantBase));
		assertEquals(3.0f, device.constantMemory.getFloat(device.constantBase + 24));
		device.constantMemory.putFloat(device.constantBase, 0.0f);
		// With nothing changed since the last upload, this upload writes nothing, so the 0.0 put
		// in by hand stays.
		program.upload();
		assertEquals(0.0f, device.constantMemory.getFloat(device.constantBase));
		program.set(parameter, 5, 6, 7);
		session.apply();
		// The new value 5 reaches constant memory on the draw, which uploads the changed bank
		// after apply.
		device.drawPrimitive(PhaseKind.STATE_FIVE, 0, 1);
		assertEquals(5.0f, device.constantMemory.getFloat(device.constantBase));
	}

	static Chain parameter(String name, GameObject type, int vertexRegister, int pixelRegister) {
		Chain parameter = new Chain(55);
		parameter.name = name;
		parameter.target = type;
		parameter.amount = new Counter2(-67);
		parameter.indices = new int[] {vertexRegister};
		parameter.fallbacks = new int[] {pixelRegister};
		return parameter;
	}

	@Test
	void aFloatOrAFourFloatVectorInTheLastRegisterTakesThatRegisterInTheBank() {
		D3dDevice device = device();
		Chain effect = new Chain(55);
		effect.vertexPath = "D3dTest.vso";
		// scale is one float in vertex register 1; tint is four floats in pixel register 2.
		RenderSession session = new RenderSession(device, new ShaderOptions(new CacheBase[] {effect}, new CacheBase[] {
				parameter("scale", GameObjectRegistry.slot31, 1, -1), parameter("tint", GameObjectRegistry.slot91, -1, 2)}, new CacheBase[0]));
		ShaderProgram3 program = (ShaderProgram3) session.get(0);
		program.isReady();
		session.setEffect(program);
		program.set(session.primary(0), 4.0f);
		program.upload();
		// Vertex register 1 starts at base + 16, where the single float 4 lands.
		assertEquals(4.0f, device.constantMemory.getFloat(device.constantBase + 16));
		program.set(session.primary(1), 1, 2, 3, 8);
		program.upload();
		// Pixel register 2 starts at base + 32, so its fourth float, 8, is at base + 44.
		assertEquals(8.0f, device.constantMemory.getFloat(device.constantBase + 44));
	}

	@Test
	void theStateHelperSelectsTheEffectAndBindsItsParametersBeforeItDraws() throws Exception {
		D3dDevice device = device();
		Chain effect = new Chain(55);
		effect.vertexPath = "D3dTest.vso";
		RenderSession session = new RenderSession(device, new ShaderOptions(new CacheBase[] {effect}, new CacheBase[] {
				parameter("texture", GameObjectRegistry.slot100, -1, -1), parameter("model", GameObjectRegistry.slot48, 0, -1),
				parameter("coordinates", GameObjectRegistry.slot21, 4, -1)}, new CacheBase[] {parameter("count", GameObjectRegistry.slot72, -1, 0)}));
		ShaderProgram3 program = (ShaderProgram3) session.getEffect();
		program.isReady();
		Chain state = new Chain(55);
		state.context = session;
		state.sampler = session.getTexture("texture");
		state.matrixSampler = session.getTexture("model");
		// entry as CacheBase declares it, which a view below hides
		((CacheBase) state).entry = session.getTexture("coordinates");
		state.shaderSampler = session.getTexture("count");
		state.storage = new ByteBuffer2();
		// The listener is both the state's handler and its link, and it draws with the texture,
		// index 7 and the first buffer value 9 set below.
		EntityListener listener = new EntityListener(state, device);
		state.handler = listener;
		state.link = listener;
		listener.reader = device.createTexture(2, 2, false, new int[4]);
		listener.index = 7;
		listener.buffer.values[0] = 9.0f;

		ByteBuffer2 model = new ByteBuffer2();
		model.values[12] = 5.0f;
		device.viewMatrix.values[0] = 2.0f;
		// The stored matrix is the model through the view: the view's 2 on the diagonal scales the
		// model's translation 5 to 10.
		listener.setBuffer(model);
		assertEquals("2.0 10.0", ((ByteBuffer2) state.storage).values[0] + " " + ((ByteBuffer2) state.storage).values[12]);
		// setIndex binds the program and uploads the count 7 to pixel register 0 at base. It
		// writes the model's translation 10 to vertex register 3 at base + 48 and the coordinates'
		// 9 to vertex register 4 at base + 64, and leaves stage 0 active.
		listener.setIndex(3);
		assertSame(program, device.batchFlusher);
		// pixel register 0 (the count) over vertex register 0; vertex register 3 is the model's last row, 4 the coordinates'
		assertEquals(7.0f, device.constantMemory.getFloat(device.constantBase));
		assertEquals(10.0f, device.constantMemory.getFloat(device.constantBase + 48));
		assertEquals(9.0f, device.constantMemory.getFloat(device.constantBase + 64));
		assertEquals(0, device.activeStage);
	}

	static void set(Object object, String name, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there and not in a superclass.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	static Chain parameter(String name, GameObject type, int vertexRegister, int pixelRegister, int effects) {
		Chain parameter = parameter(name, type, vertexRegister, pixelRegister);
		// Each of the effects gets the same vertex and pixel register.
		int[] vertex = new int[effects], pixel = new int[effects];
		Arrays.fill(vertex, vertexRegister);
		Arrays.fill(pixel, pixelRegister);
		parameter.indices = vertex;
		parameter.fallbacks = pixel;
		return parameter;
	}

	@Test
	void theMenuBlurAndGlowRunTheirPassesInOrder() throws Exception {
		D3dDevice device = device();
		MenuScreen screen = new MenuScreen(device);
		// the effect file's name is hidden: there is none to load
		assertFalse(screen.checkReady());

		CacheBase[] effects = new CacheBase[3];
		for (int i = 0; i < 3; i++) {
			Chain effect = new Chain(55);
			effect.vertexPath = "D3dTest.vso";
			effects[i] = effect;
		}
		Chain quad = parameter("quad", GameObjectRegistry.slot75, 0, -1, 3);
		// an array of three four-float vectors; the count in its stored form, which Texture2.getRank reads back
		((Actor) quad).state = GameObjectRegistry.slot91;
		((Counter2) quad.amount).value = 3 * -942902237;
		RenderSession session = new RenderSession(device, new ShaderOptions(effects, new CacheBase[] {quad,
				parameter("sprite", GameObjectRegistry.slot62, 3, -1, 3), parameter("texture", GameObjectRegistry.slot100, -1, -1, 3),
				parameter("shadow", GameObjectRegistry.slot91, -1, 0, 3), parameter("overlay", GameObjectRegistry.slot91, -1, 1, 3)},
				// the sizes of the registers count none for a four-float vector: a float after them keeps them in the bank
				new CacheBase[] {parameter("cover", GameObjectRegistry.slot72, -1, 2, 3)}));
		set(screen, "renderer", session);
		set(screen, "clearEffect", session.get(0));
		set(screen, "blurEffect", session.get(1));
		set(screen, "maskEffect", session.get(2));
		// Each texture field of the screen is replaced by the session's parameter of the given
		// name; flash and background both take "texture".
		for (String[] names : new String[][] {{"quadTexture", "quad"}, {"spriteTexture", "sprite"}, {"flashTexture", "texture"},
				{"backgroundTexture", "texture"}, {"shadowTexture", "shadow"}, {"overlayTexture", "overlay"}})
			set(screen, names[0], session.getTexture(names[1]));
		// Loading each program now makes its handles before the passes use them.
		for (int i = 0; i < 3; i++)
			((ShaderProgram3) session.get(i)).isReady();

		RenderTarget scene = device.createTexture(256, 256, false, new int[65536]);
		RenderTarget view = device.createTexture(256, 256, false, new int[65536]);
		StringBuilder selected = new StringBuilder();
		// Each pass draws, records the index of the bound effect, and on passes 1 and 2 records
		// whether register 3's first float (base + 48) is positive. setMode then ends the pass and
		// unbinds the program. For "01x1y2", pass 0 uses effect 0, passes 1 and 2 use effect 1
		// with opposite signs, and pass 3 uses effect 2.
		for (int pass = 0; pass < screen.getSecondIndex(); pass++) {
			screen.draw(pass, device.primaryTarget, scene, null, view);
			selected.append(session.computeHash(device.batchFlusher));
			if (pass > 0 && pass < 3)
				selected.append(device.constantMemory.getFloat(device.constantBase + 48) > 0 ? "x" : "y");
			screen.setMode(pass);
			assertNull(device.batchFlusher);
		}
		// clear, blur across then down, then the glow's mask
		assertEquals("01x1y2", selected.toString());
	}

	@Test
	void theRenderTargetSetBindsFourColourSurfacesOfOneSizeAndADepthSurface() {
		D3dDevice device = device();
		Viewport targets = device.createRenderState();
		IndexedLookup texture = device.createRenderTargetReader(TextureFormat.rgba, BlendState.LAYOUT_DEFAULT, 8, 4);
		// The same 8 by 4 surface fills all four colour slots, so their sizes agree.
		for (int i = 0; i < 4; i++)
			targets.setColorAttachment(i, texture.findByIndex(0));
		targets.setDepthAttachment(device.createBuffer(8, 4));
		assertEquals("8 4", targets.getWidth() + " " + targets.getHeight());
		// Flushing, checking completeness and unbinding all report success for a set of matching
		// sizes.
		assertTrue(targets.flushAttachments() && targets.isComplete() && targets.unbind());
		IndexedLookup other = device.createRenderTargetReader(TextureFormat.rgba, BlendState.LAYOUT_DEFAULT, 16, 4);
		// A 16-wide surface in a set already 8 wide is rejected with a RuntimeException; slot 4 is
		// past the four slots.
		assertThrows(RuntimeException.class, () -> targets.setColorAttachment(1, other.findByIndex(0)));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> targets.setColorAttachment(4, texture.findByIndex(0)));
	}

	// In the child JVM under Xvfb.
	public static void main(String[] args) throws Exception {
		Frame frame = new Frame();
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(200, 150);
		// The canvas sits in a shown frame so it has a native window before the toolkit is made on
		// it.
		frame.add(canvas);
		frame.pack();
		frame.setVisible(true);
		Canvas toolkit = (Canvas) MathUtil2.createToolkit(3, -25388, null, null, 0, canvas);
		int[] whole = new int[4], clipped = new int[4];
		// The clip starts as the whole 200 by 150 canvas; after setClip(10, 20, 50, 60),
		// getClipBounds gives back those four values.
		toolkit.getClipBounds(whole);
		toolkit.fillRect(200, 0xff000000, 150, 0, false, 0);
		toolkit.setClip(10, 20, 50, 60);
		toolkit.getClipBounds(clipped);
		toolkit.drawTriangle(10, 20, 0, 50, 20, 0, 10, 60, 0, 0xffff0000, 0xff00ff00, 0xff0000ff, 0);
		toolkit.drawSegment(10, 20, 60, 50, 0, 0xffffffff);
		toolkit.present(0, 0);
		toolkit.dispose(-122);
		System.out.println(toolkit.getClass().getSimpleName() + " " + Arrays.toString(whole) + " " + Arrays.toString(clipped) + " disposed");
		frame.dispose();
		// A non-negative result from the bench run prints "bench timed".
		System.out.println(BenchRenderer.runTest(3) >= 0 ? "bench timed" : "bench failed");
		Start.toolkitType = 3;
		// Clearing the current context lets the loop below wait until Start sets a new one.
		RenderContext.current = null;
		Start.main(new String[0]);
		// The loop polls for up to 100 × 50 ms, 5 seconds, for Start to make its context.
		for (int i = 0; i < 100 && RenderContext.current == null; i++)
			Thread.sleep(50);
		Thread.sleep(300);
		// The last window listed is closed with a closing event before the JVM exits.
		Window window = Window.getWindows()[Window.getWindows().length - 1];
		System.out.println("start on " + RenderContext.current.getClass().getSimpleName());
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		// Exiting with 0 ends the child even while AWT or Start threads still run, and gives the
		// exit value the test checks.
		System.exit(0);
	}
}
