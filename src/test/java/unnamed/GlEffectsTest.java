/*
 * Tests the OpenGL rendering code on contexts from GlTest. This covers the post-processing chains
 * (QuadRenderPass, BloomEffect, RenderQueue), the tile textures, the water and reflection programs
 * and camera damping. It also covers cube maps built from six faces, GLSL uniforms bound through
 * per-effect location tables, fixed-function texture stages and particle batching. Results are
 * read back through jaggl.OpenGL getters for uniforms, program locals and bound textures, and
 * through Context's private fields by reflection. Recording, Faces and Steps are test doubles that
 * log what the code under test asks of them, and bindQuad sets up the vertices and indices an
 * indexed draw needs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaggl.OpenGL;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The OpenGL effects on the fixed-function toolkit as its factory makes it, on the binding's stand-in. */
class GlEffectsTest {

	// An effect that records what the pass asks of it.
	static final class Recording extends RenderEffect {
		/**
		 * name prefixes each log line; log is shared by all the effects of a test, so its order
		 * shows how their calls interleave.
		 */
		final String name;
		final List<String> log;
		/**
		 * The id of the layer texture that each apply is given, in call order.
		 */
		final List<Integer> reads = new ArrayList<>();

		Recording(Context context, String name, List<String> log) {
			super(context);
			this.name = name;
			this.log = log;
		}

		/**
		 * Never done and always ready, so attaching the effect enables it.
		 */
		boolean isDone() {
			return false;
		}

		boolean isReady() {
			return true;
		}

		void setParam(int width, int height) {
			log.add(name + " size " + width + "x" + height);
		}

		void setMode(int pass) {
			log.add(name + " pass " + pass);
		}

		void apply(int pass, Texture2d layer, Texture2d mask) {
			reads.add(layer.id);
			log.add(name + " apply " + pass);
		}

		void flush() {
			log.add(name + " flush");
		}
	}

	@Test
	void quadRenderPassRendersTheFrameIntoItsTexturesAndRunsItsEffectsInTurn() {
		Context context = GlTest.context();
		QuadRenderPass pass = new QuadRenderPass(context);
		List<String> log = new ArrayList<>();
		Recording first = new Recording(context, "first", log), second = new Recording(context, "second", log);
		// With no effect attached, the pass draws no frame of its own and returns false.
		assertFalse(pass.beginFrame(0, 0, 64, 32), "no effect, no frame of its own");
		assertTrue(pass.attach(first));
		assertTrue(pass.attach(second));
		assertTrue(first.isEnabled() && second.isEnabled());

		log.clear();
		assertTrue(pass.beginFrame(0, 0, 64, 32));
		assertTrue(context.current(0) instanceof FrameBuffer, "the frame is drawn into the pass's frame buffer");
		assertEquals(64, context.current(0).getWidth());
		// Rendering first sets every effect's size, then applies and finishes each effect in turn;
		// the last one draws onto the surface.
		pass.render();
		assertSame(context.surface, context.current(0), "the last pass draws onto the surface");
		assertEquals(List.of("first size 64x32", "second size 64x32", "first apply 0", "first pass 0", "second apply 0", "second pass 0"), log);
		// The layer the second effect is given is not the one the first read, so each effect reads
		// its predecessor's output and not the frame.
		assertTrue(first.reads.get(0) != second.reads.get(0), "the second effect reads what the first wrote");

		log.clear();
		// Releasing disables the effect; the next render flushes it and runs only the second.
		pass.release(first);
		assertFalse(first.isEnabled());
		assertTrue(pass.beginFrame(0, 0, 64, 32));
		pass.render();
		assertEquals(List.of("first flush", "second apply 0", "second pass 0"), log);
		// Without a new beginFrame, rendering again logs nothing.
		pass.render();
		assertEquals(3, log.size(), "a frame is rendered once");
	}

	@Test
	void tileTexturesAreSlicesOrVolumesThatThePostProcessorFilters() {
		Context context = GlTest.context();
		// Without fastMode the tiles are 2D slices: 16 high tiles, a low-tile array and no height
		// map.
		context.fastMode = false;
		TileTextureSet slices = new TileTextureSet(context);
		assertEquals(16, slices.highTiles.length);
		assertNull(slices.heightMap);
		// The same generator output is made again to compare with what tile 3 holds.
		byte[] ridged = new PixelBuffer().allocate(128, 128, 16);
		int[] texels = new int[128 * 128];
		context.register(slices.lowTiles[3]);
		OpenGL.glGetTexImagei(3553, 0, 32993, context.intType, texels, 0);
		// Each 128 by 128 slice of two-byte texels takes 32768 bytes, so slice 3's texel 77 starts
		// at 3 × 32768 + 2 × 77.
		int at = 3 * 32768 + 2 * 77;
		// The texel's second byte becomes the alpha, and its first byte is repeated into all three
		// colour bytes by multiplying by 0x10101.
		assertEquals((ridged[at + 1] & 255) << 24 | (ridged[at] & 255) * 0x10101, texels[77], "tile 3 holds the fourth slice's two-byte texels");

		// With fastMode the tiles are volumes, with no low-tile array, 16 slices deep, and
		// filtering them leaves the surface as the current target.
		context.fastMode = true;
		TileTextureSet volumes = new TileTextureSet(context);
		assertNull(volumes.lowTiles);
		assertEquals(16, volumes.normalMap.depth);
		assertEquals(16, volumes.effectMap.depth, "the cloud noise filtered slice by slice");
		assertSame(context.surface, context.current(0));

		Context noFilters = GlTest.context();
		noFilters.shaderFiltersEnabled = false;
		// With shader filters off, no effect map is made.
		assertNull(new TileTextureSet(noFilters).effectMap);
	}

	private static float[] local(int index) {
		float[] value = new float[4];
		OpenGL.glGetProgramLocalParameterfvARB(34336, index, value, 0);
		return value;
	}

	private static float uniform(ShaderProgram program) {
		float[] value = new float[4];
		OpenGL.glGetUniformfv(program.programId, OpenGL.glGetUniformLocation(program.programId, ""), value, 0);
		return value[0];
	}

	@Test
	void stateRouterPicksThePassForTheModeAndThePassesTakeTheLightTheTimeAndTheTint() throws Exception {
		Context context = GlTest.context();
		// An 8-size rgb cube map and a light direction are what the GLSL water passes need in
		// order to be ready.
		context.cubeMap = new Result(context, TextureFormat.rgb, BlendState.unsignedByte, 8);
		context.lightDirection = new float[] {0.6F, -0.8F, 0.0F};
		StateRouter router = new StateRouter(context);
		assertTrue(router.isHandlerReady(9) && router.isHandlerReady(8), "the GLSL water passes can run");
		TileTextureSet textures = new TileTextureSet(context);
		ShaderPass water = new ShaderPass(context, textures);
		water.setHovered(false);
		// The uniforms' names are hidden: all share one location, which keeps the last, the specular power.
		assertEquals(64.0F + 928.0F * 0.8F, uniform((ShaderProgram) field(water, "shaderProgram")), 0.01F);
		ShaderPass2 water2 = new ShaderPass2(context, textures);
		water2.setHovered(false);
		assertEquals(96.0F + 928.0F * 0.8F, uniform(water2.program), 0.01F);

		// Without GLSL the water modes fall back to the assembly-program pass, which takes the time and the tint.
		Context plain = GlTest.context();
		// Without fragment shaders, mode 9 falls back to a pass that still reports ready.
		plain.fragmentShadersSupported = false;
		plain.frameCounter = 1000;
		plain.brightness = 0.5F;
		plain.alphaScale = 0.2F;
		plain.tintG = 0.4F;
		plain.tintB = 0.6F;
		StateRouter fallback = new StateRouter(plain);
		assertTrue(fallback.isHandlerReady(9), "the best pass falls back to one that runs");
		fallback.setMode(9, 2, 1, false, false);
		// The tint's green 0.4 and blue 0.6 appear scaled by the brightness 0.5, giving 0.2 and
		// 0.3.
		assertArrayEquals(new float[] {0.1F, 0.2F, 0.3F, 0.0F}, local(66), 0.001F);
		assertArrayEquals(new float[] {0.25F, 0.0F, 0.0F, 1.0F}, local(65), 0.001F);
		assertArrayEquals(new float[] {0.05F, 1.0F, 1.0F, 1.0F}, local(64), 0.001F);
		// dispatch reports true while a mode is set and false once mode 0 is set.
		assertTrue(fallback.dispatch(null, 0));
		fallback.setMode(0, 0, 0, false, false);
		assertFalse(fallback.dispatch(null, 0), "no mode, no pass");
	}

	@Test
	void reflectionPlaneProgramClipsAtThePlaneOfTheWater() {
		Context context = GlTest.context();
		ReflectionPlaneProgram reflection = new ReflectionPlaneProgram(context);
		assertTrue(reflection.isReady());
		// The camera's up row is set to (0, 1, 0) and its value at 13 to 10; with activeIndex 5
		// the clip plane comes out as (0, −1, 0, 15).
		float[] camera = context.globals.values;
		camera[4] = 0.0F;
		camera[5] = 1.0F;
		camera[6] = 0.0F;
		camera[13] = 10.0F;
		context.activeIndex = 5;
		reflection.setHovered(true);
		assertArrayEquals(new float[] {0.0F, -1.0F, 0.0F, 15.0F}, local(1), 0.001F, "the plane through the water's height, facing down");
		// update leaves the reflection program unbound.
		reflection.update();
		assertFalse(reflection.programBound);
	}

	// The value last set at the program's uniform (the names are hidden, so each program has one).
	private static float[] uniformOf(Object owner, String programField) throws Exception {
		// Reads three floats at the program's uniform of empty name.
		int id = ((ShaderProgram) field(owner, programField)).programId;
		float[] value = new float[3];
		OpenGL.glGetUniformfv(id, OpenGL.glGetUniformLocation(id, ""), value, 0);
		return value;
	}

	@Test
	void bloomDownsamplesBlursAndComposesEachFrameItIsOn() throws Exception {
		Context context = GlTest.context();
		QuadRenderPass pass = new QuadRenderPass(context);
		BloomEffect bloom = new BloomEffect(context);
		assertTrue(pass.attach(bloom));
		// A 640 by 480 frame: the bright pass, the blur and the composite all run, but the
		// straight copy is not chosen.
		assertTrue(pass.beginFrame(0, 0, 640, 480));
		pass.render();
		assertArrayEquals(new float[] {1.0F, 0.0F, 0.0F}, uniformOf(bloom, "downsampleProgram"), "the bright pass over the downsampled frame");
		assertArrayEquals(new float[] {0.0F, 0.0F, 0.0F}, uniformOf(bloom, "copyProgram"), "a frame too large to copy straight");
		assertArrayEquals(new float[] {0.0F, 1.0F / 256.0F, 0.0F}, uniformOf(bloom, "blurProgram"), "blurred across, then down");
		assertArrayEquals(new float[] {0.25F, 1.0F, 0.0F}, uniformOf(bloom, "compositeProgram"), "composed by threshold and gain");

		// Bloom is attached to a fresh pass after the first is disposed, so the same effect serves
		// a second pass.
		pass.dispose();
		pass = new QuadRenderPass(context);
		assertTrue(pass.attach(bloom));
		assertTrue(pass.beginFrame(0, 0, 200, 100));
		pass.render();
		assertArrayEquals(new float[] {1.0F, 0.0F, 0.0F}, uniformOf(bloom, "copyProgram"), "a small frame is copied straight");
		// The composite values are kept before the uniform is overwritten with 9s; after release,
		// nothing composes, so the 9s stay.
		float[] composite = uniformOf(bloom, "compositeProgram");
		int location = OpenGL.glGetUniformLocation(((ShaderProgram) field(bloom, "compositeProgram")).programId, "");
		OpenGL.glUniform3f(location, 9.0F, 9.0F, 9.0F);
		pass.release(bloom);
		assertFalse(pass.beginFrame(0, 0, 200, 100), "bloom off: no pass of its own");
		pass.render();
		float[] after = new float[3];
		OpenGL.glGetUniformfv(0, location, after, 0);
		assertArrayEquals(new float[] {9.0F, 9.0F, 9.0F}, after, "nothing composed while bloom is off");
		assertArrayEquals(new float[] {0.25F, 1.0F, 0.0F}, composite);
	}

	private static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class are found.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void cameraControllerDampsByTheQualitySetting() {
		// Its subclasses wait for the toolkits' draw calls; the quality rule is the base's own.
		CameraController camera = new CameraController(GlTest.context()) {
			void follow(ByteBuffer2 position) {}
			void update() {}
			void setIndex(int index) {}
			void setStep(int step) {}
			void setActive(boolean active) {}
			void setSpeed(int speed) {}
		};
		Settings3 settings = new Settings3();
		ArrayFrame frame = new ArrayFrame(0);
		frame.payload = settings;
		// Qualities 1, 2 and 3 give stiffness 32, 4 and 2 and damping 0.5, 0.65 and 0.8.
		float[][] expected = {{32.0F, 0.5F}, {4.0F, 0.65F}, {2.0F, 0.8F}};
		for (byte quality = 1; quality <= 3; quality++) {
			settings.quality = quality;
			camera.applyQuality(frame);
			assertArrayEquals(expected[quality - 1], new float[] {camera.stiffness, camera.damping});
		}
		settings.quality = 0;
		camera.applyQuality(frame);
		assertArrayEquals(expected[2], new float[] {camera.stiffness, camera.damping}, "an unknown quality keeps the last");
	}

	// The texture manager that the program hands the toolkit: faces 1 to 6, face 3 small and face 5
	// asking for smaller levels; face 7 not loaded.
	static final class Faces implements Manager {
		/**
		 * Each request for pixels, logged as "id:widthxheight".
		 */
		final List<String> asked = new ArrayList<>();

		public boolean hasValue(int id, int check) {
			// Face 7 is the only one reported not loaded.
			return id != 7;
		}

		public CacheBase getNode(byte type, int id) {
			ArrayFrame definition = new ArrayFrame(0);
			Info info = new Info(0);
			// Face 3 is the only large face, and face 5 the only one whose counter is 1.
			info.large = id == 3;
			definition.data = info;
			Counter counter = new Counter();
			counter.value = id == 5 ? 1 : 0;
			definition.counter = counter;
			return definition;
		}

		public int[] getInts(int width, int height, float brightness, int id, boolean flag, boolean flag2) {
			asked.add(id + ":" + width + "x" + height);
			// Returns zeroed pixels of the size asked.
			return new int[width * height];
		}

		public float[] getFloats(byte type, int index, boolean flag, int offset, float scale, int count) {
			return null;
		}

		public int getCount(byte type) {
			return 0;
		}

		public void setMode(int type) {
		}

		public int[] getInts(int index, int offset, int count, float scale, boolean isLocal, boolean cached) {
			return null;
		}
	}

	@Test
	void modelTaskAndCubeModelBuildTheirCubeMapsFromTheSixFacesOnceAllAreLoaded() {
		Faces faces = new Faces();
		Context context = GlTest.context();
		context.textureSource = faces;
		// A cube map that needs face 7 cannot be built yet, so it yields null.
		assertNull(new ModelTask(context, 1, 2, 3, 4, 5, 7).getContent(), "a face is not loaded yet");
		ModelTask task = new ModelTask(context, 1, 2, 3, 4, 5, 6);
		Result cube = task.getContent();
		// All six faces are asked at 128 by 128, and face 5 makes the cube mipmapped.
		assertEquals(128, cube.size, "the largest face's size");
		assertTrue(cube.mipmapped, "a face asks for smaller levels");
		assertEquals(List.of("1:128x128", "2:128x128", "3:128x128", "4:128x128", "5:128x128", "6:128x128"), faces.asked);
		// A second call returns the same cube, so it is built once.
		assertSame(cube, task.getContent());

		// The GPU toolkit's (CubeModel): its own cube map texture, made once.
		GlContext gpu = GlTest.glContext();
		gpu.textureSource = new Faces();
		// The GPU toolkit's cube model also waits for all six faces, and once built returns the
		// same texture each time.
		assertNull(new CubeModel(gpu, 1, 2, 3, 4, 5, 7).getState());
		CubeModel model = new CubeModel(gpu, 1, 2, 3, 4, 5, 6);
		CubeTexture2 map = (CubeTexture2) model.getState();
		assertEquals(34067, map.target);
		assertSame(map, model.getState());
	}

	private static int boundCubeMap(Context context, int unit) {
		// Selects the unit first, since the binding query reads the active unit.
		context.setActiveTextureUnit(unit);
		int[] bound = new int[1];
		OpenGL.glGetIntegerv(34068, bound, 0);
		return bound[0];
	}

	@Test
	void theEnvironmentTechniquesBindTheirCubeMaps() throws Exception {
		Context context = GlTest.context();
		EnvMapTechnique highlights = new EnvMapTechnique(context);
		highlights.setHovered(true);
		// Pointer level 2 binds the technique's second cube map, index 1, on texture unit 1.
		highlights.onPointer(2, 0);
		assertEquals(((Result[]) field(highlights, "textures"))[1].id, boundCubeMap(context, 1), "the highlight of the level asked");

		context.cubeMap = new Result(context, TextureFormat.rgb, BlendState.unsignedByte, 8);
		// TextureEnvironment binds the context's own cube map on unit 1.
		new TextureEnvironment(context).setHovered(true);
		assertEquals(context.cubeMap.id, boundCubeMap(context, 1), "the toolkit's cube map, turned with the camera");
	}

	// A GLSL effect file's parameter: its kind is its type (slot91 four floats, slot100 three), a sampler's another.
	private static Chain parameter(String name, GameObject kind) {
		// No registers are set: GLSL parameters are found by name in the linked program.
		Chain parameter = new Chain(55);
		parameter.name = name;
		parameter.target = kind;
		parameter.amount = new Counter2(-67);
		return parameter;
	}

	private static float[] uniformNamed(GlslProgram program, String name) {
		float[] value = new float[4];
		OpenGL.glGetUniformfv(program.programId, OpenGL.glGetUniformLocation(program.programId, name), value, 0);
		return value;
	}

	@Test
	void theWaterShaderLinksItsUniformsSetsThemFromTheLightTheTimeAndTheTintAndAnimatesItsPlanes() throws Exception {
		GlContext context = GlTest.glContext();
		// The uniforms' and the program's names are hidden (empty): the effect and one parameter are named so.
		Registry3 water = new Registry3(0);
		water.name = "";
		((ArrayFrame) water).vertexPath = "GlTest.vert";
		((Entity) water).pixelPath = "GlTest.frag";
		water.items = new Registry3[0];
		ShaderProgram2 programs = new ShaderProgram2(context, new ShaderOptions(new CacheBase[] {water}, new CacheBase[] {
				parameter("sampler", GameObjectRegistry.slot75), parameter("", GameObjectRegistry.slot91),
				parameter("wave", GameObjectRegistry.slot91), parameter("light", GameObjectRegistry.slot91),
				parameter("tint", GameObjectRegistry.slot100), parameter("offset", GameObjectRegistry.slot100)}, new CacheBase[0]));
		Node pass = new Node(0);
		ModelRenderer renderer = ShaderUniforms.newRenderer(pass, context);
		renderer.animator = programs;
		((CellWorld) pass).owner = renderer;
		((Container) pass).payload = renderer;
		TerrainTextures tiles = new TerrainTextures(context);
		((ShaderTable) pass).terrainTextures = tiles;
		// The renderer is ready once the program links, and with volume tiles it selects the
		// volume program, effect 0.
		assertTrue(renderer.checkReady());
		assertSame(programs.get(0), ((ShaderTable) pass).volumeProgram, "volume tiles: the volume program, selected");
		assertEquals(0, programs.next());
		assertSame(programs.primary(1), ((MatrixHolder) pass).transformUniform);

		((Stats) pass).primarySampler = ((Entity) pass).secondarySampler = programs.primary(0);
		((ResourceRef) pass).textureMatrixUniform = ((DataTable) pass).lightColourUniform = ((SurfaceUniformHolder) pass).surfaceParamsUniform
				= ((ExtraUniformHolder) pass).extraUniform = programs.primary(1);
		((WaveUniformHolder) pass).waveUniform = programs.primary(2);
		((LightDirectionUniformHolder) pass).lightDirectionUniform = programs.primary(3);
		((TintUniformHolder) pass).tintUniform = programs.primary(4);
		((Stats) pass).offsetUniform = programs.primary(5);
		((ResourceLoader) pass).scaleSettings = new Node(0);
		((TextureMatrixHolder) pass).textureMatrix = new ByteBuffer2();
		((TransformHolder) pass).transform = new ByteBuffer2();
		((Registry3) pass).lightDirection = new Matrix();
		((ColumnsB) pass).lightColour = new Matrix();
		((Shade) pass).surfaceParams = new Matrix();
		((Snapshot) pass).extraParams = new Matrix();
		((ParamsHolder) pass).params = new Matrix();
		((EntityHolder) pass).offset = new Vector2();
		((WaveHolder) pass).wave = new Vector2(1.0F, 2.0F, 3.0F);
		((TintHolder) pass).tint = new Vector2(0.2F, 0.4F, 0.6F);
		((DefinitionHolder) pass).definition = new Node(0);
		// The light uniform is the sun direction negated, (0, 0.6, −0.8), with 32 as its fourth
		// value; the wave's phase 0.25 comes from frame 10000.
		context.sunDirection = new float[] {0.0F, -0.6F, 0.8F};
		context.frameCounter = 10000;
		bindQuad(context);
		ShaderUniforms.setupUniforms(pass);
		GlslProgram program = (GlslProgram) programs.get(0);
		assertArrayEquals(new float[] {1.0F, 2.0F, 3.0F, 0.25F}, uniformNamed(program, "wave"), 0.0001F, "the wave and its phase in the clock");
		assertArrayEquals(new float[] {0.0F, 0.6F, -0.8F, 32.0F}, uniformNamed(program, "light"), 0.0001F, "towards the sun");
		assertArrayEquals(new float[] {0.2F, 0.4F, 0.6F, 0.0F}, uniformNamed(program, "tint"), 0.0001F);
		assertSame(program, context.currentProgram);

		// The texture planes: S along X at the larger scale (phase bits 7 and 6), T moved by the clock, and
		// the volume's depth moved through its slices.
		ShaderStateUpdater.initBuffers(pass);
		ResourceSlot slot = new ResourceSlot();
		((ResourceRef) pass).slot = slot;
		context.frameCounter = 1100;
		// The flags set bits 7, 6, 3 and 1. planeS's scale 9.765625E-4 is 1 / 1024, and at frame
		// 1100 planeT's offset is −0.65 and the slot's depth offset 0.1.
		ShaderStateUpdater.updateAnimation(pass, 128 | 64 | 1 << 3 | 2, 0);
		assertArrayEquals(new float[] {9.765625E-4F, 0.0F, 0.0F, 0.0F}, (float[]) ((PlaneHolder) pass).planeS);
		assertArrayEquals(new float[] {0.0F, 9.765625E-4F, 0.0F, -0.65F}, (float[]) ((Holder) pass).planeT, 0.0001F);
		assertEquals(0.1F, slot.offset, 0.0001F);
	}

	@Test
	void theGlslDrawSlotSelectsItsEffectBindsItsParametersByTheEffectsTableAndSplitsItsColourByMode() {
		GlContext context = GlTest.glContext();
		// Two effects, each loaded from the same GlTest shader files.
		Registry3[] programs = new Registry3[2];
		for (int i = 0; i < 2; i++) {
			programs[i] = new Registry3(0);
			programs[i].name = "slot" + i;
			((ArrayFrame) programs[i]).vertexPath = "GlTest.vert";
			((Entity) programs[i]).pixelPath = "GlTest.frag";
			programs[i].items = new Registry3[0];
		}
		ShaderProgram2 effects = new ShaderProgram2(context, new ShaderOptions(programs, new CacheBase[0], new CacheBase[0]));
		Node pass = new Node(0);
		RepaintTask slot = new RepaintTask(pass, context);
		slot.sink = context.defaultSink;
		slot.source = context.defaultSource;
		((Cursor2) pass).renderContext = effects;
		((ShaderTable) pass).effects = new Effect[] {effects.get(0), effects.get(1)};
		// Each effect's table of its parameters' locations.
		((EntityHolder) pass).entries = new Object[] {new int[] {9100, 9101, 9102, 9103, 9104, 9105, 9106}, new int[] {9200, 9201, 9202, 9203, 9204, 9205, 9206}};
		((Holder) pass).slotBase = slot;
		((Entity) pass).color = new Matrix();
		((ArrayHolder) pass).tint = new Matrix();

		// Alpha 0x80 is 128, so mode 3 gives (1, 1, 1, 128 / 255). Effect 0's table entries 5 and
		// 6 are locations 9105 and 9106, and the colour without its alpha, red, becomes the tint.
		slot.update(3, 0x80FF0000);
		slot.reset();
		assertSame(effects.get(0), context.currentProgram);
		float[] colour = new float[4], tint = new float[4];
		OpenGL.glGetUniformfv(0, 9105, colour, 0);
		OpenGL.glGetUniformfv(0, 9106, tint, 0);
		assertArrayEquals(new float[] {1.0F, 1.0F, 1.0F, 128 / 255.0F}, colour, 0.0001F, "mode 3: the alpha over white");
		assertArrayEquals(new float[] {1.0F, 0.0F, 0.0F, 0.0F}, tint, 0.0001F, "and the colour as the tint");

		// Mode 4 selects effect 1, whose entry 6 is 9206, and writes the colour negated, −1 for
		// red.
		slot.update(4, 0x00FF0000);
		slot.flush();
		assertSame(effects.get(1), context.currentProgram, "the second effect, with its own table");
		OpenGL.glGetUniformfv(0, 9206, tint, 0);
		assertArrayEquals(new float[] {-1.0F, 0.0F, 0.0F, 0.0F}, tint, 0.0001F, "mode 4: the colour negated");
	}

	@Test
	void theGlslLandscapeTechniqueSelectsItsEffectsAndBindsItsMatricesAndVectorsByTheirTables() {
		GlContext context = GlTest.glContext();
		Registry3[] programs = new Registry3[2];
		for (int i = 0; i < 2; i++) {
			programs[i] = new Registry3(0);
			programs[i].name = "landscape" + i;
			((ArrayFrame) programs[i]).vertexPath = "GlTest.vert";
			((Entity) programs[i]).pixelPath = "GlTest.frag";
			programs[i].items = new Registry3[0];
		}
		ShaderProgram2 effects = new ShaderProgram2(context, new ShaderOptions(programs, new CacheBase[0], new CacheBase[0]));
		Node node = new Node(0);
		ModelRenderer2 technique = new ModelRenderer2(node, context);
		((Holder) node).renderContext = effects;
		Effect plain = effects.get(0), lit = effects.get(1);
		((Registry3) node).effects = new Effect[] {plain, lit, plain, plain, plain, plain, plain, lit};
		// Table values are 9300 + 100 × effect + entry, so lit's entry 7 is 9407 and plain's 7 is
		// 9307.
		int[][] tables = new int[2][17];
		for (int effect = 0; effect < 2; effect++)
			for (int i = 0; i < 17; i++)
				tables[effect][i] = 9300 + effect * 100 + i;
		((Entity) node).data = tables;
		((Cursor2) node).state = technique;
		((EntityHolder) node).list = new ByteBuffer2();
		technique.smoothedCenter.set(1.0F, 2.0F, 3.0F, 4.0F);
		technique.accelVec.set(5.0F, 6.0F, 7.0F);
		technique.target.set(8.0F, 9.0F, 10.0F);
		technique.stiffness = 0.5F;
		technique.damping = 0.25F;
		bindQuad(context);

		// Active selects effects[1], lit, and binds the smoothed centre at entry 7 (9407) and the
		// acceleration at entry 8 (9408).
		technique.setActive(true);
		assertSame(lit, context.currentProgram, "active: the second effect");
		float[] value = new float[4];
		OpenGL.glGetUniformfv(0, 9407, value, 0);
		assertArrayEquals(new float[] {1.0F, 2.0F, 3.0F, 4.0F}, value, 0.0001F);
		OpenGL.glGetUniformfv(0, 9408, value, 0);
		assertArrayEquals(new float[] {5.0F, 6.0F, 7.0F}, java.util.Arrays.copyOf(value, 3), 0.0001F);
		technique.setActive(false);
		assertSame(plain, context.currentProgram);

		// Step 0 selects effects[7], lit again. It binds the target at entry 6 (9406) and
		// stiffness and damping at entry 16 (9416).
		technique.setStep(0);
		assertSame(lit, context.currentProgram, "a step selects its effect from the eighth on");
		OpenGL.glGetUniformfv(0, 9406, value, 0);
		assertArrayEquals(new float[] {8.0F, 9.0F, 10.0F}, java.util.Arrays.copyOf(value, 3), 0.0001F);
		OpenGL.glGetUniformfv(0, 9416, value, 0);
		assertArrayEquals(new float[] {0.5F, 0.25F, 0.0F, 0.0F}, value, 0.0001F, "the stiffness and damping");
	}

	// The vertices and indices that an indexed draw takes: the toolkit's quad and six indices.
	private static void bindQuad(GlContext context) {
		// Vertex stream 0, the declaration and six two-byte indices are what the indexed draws
		// below need.
		context.setVertexStream(0, context.defaultSink);
		context.setVertexDeclaration(context.defaultSource);
		Renderable2 indices = context.createIndexData(false);
		indices.resize(6);
		context.setIndexBuffer(indices);
	}

	private static Object contextField(Context context, String name) throws Exception {
		// The field is looked up on Context, so this works on a GlContext too.
		java.lang.reflect.Field field = Context.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(context);
	}

	@Test
	void theFixedFunctionTerrainPassModulatesItsTextureByTheConstantOrThePreviousColourAndDrawsItsIndices() throws Exception {
		GlContext context = GlTest.glContext();
		TerrainRenderer terrain = new TerrainRenderer(context);
		// index becomes the constant colour, and the buffer's scale 2 becomes the texture matrix's
		// first value.
		terrain.index = 0x336699;
		terrain.buffer.setScale(2.0F, 2.0F, 1.0F, 1.0F);
		ByteBuffer2 world = new ByteBuffer2();
		world.values[12] = 5.0F;
		context.viewMatrix.values[13] = 7.0F;
		// The model-view is the world through the view: world x 5 and view y 7 both show in it.
		terrain.setBuffer(world);
		float[] modelView = ((ByteBuffer2) contextField(context, "modelView")).values;
		assertEquals(5.0F, modelView[12]);
		assertEquals(7.0F, modelView[13], "the world through the camera's view");

		// flush sets stage 0 to modulate colour and alpha, with the constant colour as the second
		// argument.
		terrain.flush();
		int[][] operations = (int[][]) contextField(context, "stageOperations");
		Mode[][] arguments = (Mode[][]) contextField(context, "stageArguments");
		assertArrayEquals(new int[] {2, 2}, operations[0], "the texture modulated");
		assertSame(Mode.modeTwo, arguments[0][1], "by the constant colour");
		assertEquals(0x336699, contextField(context, "constantColour"));
		assertEquals(2.0F, context.getTextureMatrix().values[0]);

		bindQuad(context);
		// Drawing switches both second arguments of stage 0 to the incoming colour.
		terrain.setIndex(2);
		assertSame(Mode.modeThree, arguments[0][1], "drawn: by the colour that comes in");
		assertSame(Mode.modeThree, arguments[0][3]);
	}

	@Test
	void theFixedFunctionLandscapeTechniqueSetsItsStageByStepAndDrawsItsRange() throws Exception {
		GlContext context = GlTest.glContext();
		// The context's camera controller is a BloomComposePass.
		BloomComposePass technique = (BloomComposePass) context.cameraController;
		technique.position.setScale(0.5F, 0.5F, 1.0F, 1.0F);
		bindQuad(context);
		// Step 0 modulates the colour and passes the alpha, and scales the texture by the batch's
		// 0.5; active then modulates both.
		technique.setStep(0);
		int[][] operations = (int[][]) contextField(context, "stageOperations");
		assertArrayEquals(new int[] {2, 4}, operations[0], "the colour modulated, the alpha passed on");
		assertEquals(0.5F, context.getTextureMatrix().values[0], "the batch's texture scale");
		technique.setActive(true);
		assertArrayEquals(new int[] {2, 2}, operations[0]);
		ByteBuffer2 world = new ByteBuffer2();
		world.values[13] = -1.0F;
		// follow loads the given world matrix as the model-view, so y −1 shows there.
		technique.follow(world);
		assertEquals(-1.0F, ((ByteBuffer2) contextField(context, "modelView")).values[13]);
	}

	// A particle at a point (fixed point, 12 bits of fraction) of a size and colour.
	private static LayoutParams particle(LinkNode list, int x, int y, int z, int size, int colour) {
		LayoutParams particle = new LayoutParams();
		// Position and size are fixed point with 12 fraction bits, so 5 becomes 5 << 12 = 20480.
		particle.stride = x << 12;
		particle.index = y << 12;
		particle.gap = z << 12;
		particle.rows = size << 12;
		particle.count = colour;
		particle.limit = -1;
		particle.enabled = true;
		// Links the particle just before the head in the circular list, which appends it at the
		// tail.
		particle.prev3 = list.prev3;
		particle.next3 = list;
		list.prev3.next3 = particle;
		list.prev3 = particle;
		return particle;
	}

	@Test
	void vertexBatcherSortsItsParticlesIntoDepthBinsAndWritesTheirCameraFacingQuadsFarthestFirst() {
		GlContext context = GlTest.glContext();
		VertexBatcher batcher = new VertexBatcher(context);
		batcher.bindAttributes(context);
		context.textureSource = new Faces();
		LinkNode list = new LinkNode();
		// An empty circular list's head points to itself both ways.
		list.next3 = list.prev3 = list;
		particle(list, 0, 0, 10, 2, 0x11223344);
		particle(list, 5, 0, 30, 2, 0x11223344);
		particle(list, 0, 5, 20, 1, 0x11223344);
		Node pool = new Node(0);
		Cursor2 cursor = new Node(0);
		cursor.head = list;
		((EntityHolder) pool).cursor = cursor;
		batcher.renderSorted(context, pool);

		java.nio.ByteBuffer vertices = context.scratch;
		// 3 particles × 4 vertices × 24 bytes = 288 bytes.
		assertEquals(3 * 4 * 24, vertices.position(), "four 24-byte vertices a particle");
		// Each particle takes 4 × 24 = 96 bytes, and a vertex's depth is the float at byte 8.
		float[] depths = {vertices.getFloat(8), vertices.getFloat(96 + 8), vertices.getFloat(192 + 8)};
		assertArrayEquals(new float[] {30.0F, 20.0F, 10.0F}, depths, "farthest first");
		// The first quad is the z = 30 particle at x 5 of size 2, so its first corner is at x 3, y
		// −2.
		assertEquals(5.0F - 2.0F, vertices.getFloat(0), "the first corner, back along the camera's right and up");
		assertEquals(-2.0F, vertices.getFloat(4));
		assertEquals(5.0F + 2.0F, vertices.getFloat(2 * 24), "the third, forward along both");
		// 0x11223344 is stored low byte first: 0x44 at byte 12 and 0x11 at byte 15.
		assertEquals(0x44, vertices.get(12) & 0xff, "the colour's bytes in the toolkit's order");
		assertEquals(0x11, vertices.get(15) & 0xff);
		// The z = 20 particle at y 5 of size 1 has its first corner at y 4.
		assertEquals(5.0F - 1.0F, vertices.getFloat(96 + 4), "each at its own size");

		// more at one depth than its bin and an overflow slot hold (64 + 768): the rest are left out
		list.next3 = list.prev3 = list;
		for (int i = 0; i < 900; i++) {
			particle(list, 0, 0, 10, 1, 0x11223344);
		}
		batcher.renderSorted(context, pool);
		// Of 900 at one depth, 64 + 768 = 832 are written: 832 × 96 = 79872 bytes.
		assertEquals((64 + 768) * 4 * 24, vertices.position());
	}

	// A post-processing pass of four steps that records the texture each step reads and the one that
	// the queue's frame buffer writes it into (the surface where it draws onto that).
	static final class Steps extends BasePass {
		final List<Object> reads = new ArrayList<>(), writes = new ArrayList<>();
		/**
		 * Both flags start so that the pass is ready and not yet flushed.
		 */
		boolean ready = true, flushed;

		Steps(Context2 engine) {
			super(engine);
		}

		void setSize(int width, int height) {
		}

		void flush() {
			flushed = true;
		}

		boolean checkReady() {
			return ready;
		}

		boolean hasChanges() {
			return false;
		}

		int getSecondIndex() {
			return 4;
		}

		void draw(int step, Viewport viewport, RenderTarget source, DrawOptions depth, RenderTarget frame) {
			reads.add(source);
			// If the queue's frame buffer is current, the step writes the texture attached to it;
			// otherwise it writes the surface.
			writes.add(((Context) engine).current(0) == viewport ? attached(viewport) : ((Context) engine).surface);
		}

		void setMode(int step) {
		}
	}

	// The texture whose level is the frame buffer's first colour attachment.
	static Object attached(Viewport frameBuffer) {
		// Reads the frame buffer's private colour slots by reflection and returns slot 0's
		// texture; a reflection failure is rethrown unchecked.
		try {
			java.lang.reflect.Field slots = FrameBuffer.class.getDeclaredField("colorAttachments");
			slots.setAccessible(true);
			return ((FramebufferAttachment) ((Object[]) slots.get(frameBuffer))[0]).texture;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void renderQueueDrawsTheFrameIntoATextureAndRunsItsPassStepsPingPongingBetweenTwoTargets() {
		GlContext context = GlTest.glContext();
		RenderQueue queue = new RenderQueue(context, 64, 32);
		Steps unready = new Steps(context), steps = new Steps(context);
		unready.ready = false;
		// A pass that is not ready is disabled and flushed as it is added.
		queue.appendPass(unready);
		assertTrue(!unready.enabled && unready.flushed, "a pass that cannot run is let go");
		queue.appendPass(steps);
		assertTrue(steps.enabled);
		queue.prepare();

		// With an enabled pass, configure makes the queue's 64 by 32 frame buffer current.
		assertTrue(queue.configure(0, 0, 64, 32));
		Viewport frameBuffer = context.current(0);
		assertTrue(frameBuffer instanceof FrameBuffer, "the frame is drawn into the queue's frame buffer");
		assertEquals(32, frameBuffer.getHeight());
		Object frame = attached(frameBuffer);
		queue.flushIfDirty();
		// The four steps read the frame, then each one's predecessor's output. Steps 0 and 2 write
		// the same texture, step 1 the other, neither being the frame, and step 3 draws onto the
		// surface.
		assertEquals(4, steps.reads.size());
		assertSame(frame, steps.reads.get(0), "the first step reads the frame");
		for (int step = 1; step < 4; step++)
			assertSame(steps.writes.get(step - 1), steps.reads.get(step), "each step reads what the one before wrote");
		assertNotSame(steps.writes.get(0), steps.writes.get(1));
		assertNotSame(frame, steps.writes.get(1));
		assertSame(steps.writes.get(0), steps.writes.get(2), "two targets in turn");
		assertSame(context.surface, steps.writes.get(3), "the last step draws onto the surface");
		assertSame(context.surface, context.current(0));
		// A second flush without a new configure runs no step.
		queue.flushIfDirty();
		assertEquals(4, steps.reads.size(), "a frame is run once");

		// a second pass reads what the first one's last step wrote
		Steps then = new Steps(context);
		queue.appendPass(then);
		queue.configure(0, 0, 64, 32);
		queue.flushIfDirty();
		// With a pass after it, steps' last step in this frame (its eighth call in all, index 7)
		// writes a texture, which the following pass's first step reads; the following pass's last
		// step draws onto the surface.
		assertSame(steps.writes.get(7), then.reads.get(0));
		assertSame(context.surface, then.writes.get(3));
		queue.detachPass(then);

		// Detaching disables and flushes the pass; with none left, configure returns false.
		queue.detachPass(steps);
		assertTrue(!steps.enabled && steps.flushed);
		assertFalse(queue.configure(0, 0, 64, 32), "no pass, no frame of its own");
	}
}
