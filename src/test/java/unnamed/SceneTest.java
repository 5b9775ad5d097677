package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The scene: models, the landscape and its lighting, particles. */
class SceneTest {

	// A stored model: version, counts, vertices, then faces with their colours.
	static byte[] model(int version, int[][] vertices, int[][] faces) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(version);
		out.writeShort(vertices.length);
		out.writeShort(faces.length);
		for (int[] vertex : vertices) {
			for (int value : vertex) {
				out.writeShort(value);
			}
		}
		for (int[] face : faces) {
			for (int value : face) {
				out.writeShort(value);
			}
		}
		return bytes.toByteArray();
	}

	@Test
	void aStoredModelIsLoadedCachedClonedAnimatedTintedAndMoved() throws IOException {
		Holder archive = new Holder(-122);
		archive.files = new byte[10][][];
		archive.files[9] = new byte[][] {model(12, new int[][] {{1, 2, 3}, {-4, 5, 6}, {0, -1, 2}}, new int[][] {{0, 1, 2, 0x1111}})};
		Archives2.MODELS = archive;
		Canvas toolkit = RasterTest.toolkit(8);

		Record model = ModelLoader.loadModel(5, toolkit, 9, 7, 3, 0, 0x2222);
		// stored before version 13: the coordinates are doubled, then moved by the offsets
		assertArrayEquals(new int[] {2, -8, 0}, model.verticesX);
		assertArrayEquals(new int[] {11, 17, 5}, model.verticesY);
		assertArrayEquals(new int[] {11, 17, 9}, model.verticesZ);
		assertEquals(3, model.frame);
		assertEquals(0x2222, model.faceColours[0]);

		// the second request is answered from the cache, as a fresh clone of the stored model
		archive.files = null;
		Record plain = ModelLoader.loadCachedModel(0, toolkit, 9, 0, 0, 0, 0);
		assertNotSame(model, plain);
		assertArrayEquals(new int[] {2, -8, 0}, plain.verticesX);
		assertArrayEquals(new int[] {4, 10, -2}, plain.verticesY);
		assertEquals(0x1111, plain.faceColours[0]);
		assertEquals(-1, plain.frame);
		assertNull(ModelLoader.loadModel(0, toolkit, 8, 0, 0, 0, 0));

		// RecordWriter sets a region to the model's box and radius when the shape is 8
		CylinderRegion region = new CylinderRegion(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		RecordWriter.writeRecord(100, plain, region, 200, 7, 300);
		assertFalse(region.contains(100, 200, 300));
		RecordWriter.writeRecord(100, plain, region, 200, 8, 300);
		assertEquals(92, region.minX);
		assertEquals(102, region.maxX);
		assertEquals(198, region.minY);
		assertEquals(210, region.maxY);
		assertEquals(312, region.maxZ);
		assertTrue(region.contains(101, 205, 306));
		assertFalse(region.contains(103, 205, 306));
	}

	@Test
	void theCachedModelLoaderAnswersTheSameFourIdsFromItsCache() {
		Holder source = new Holder(-122);
		source.cache = ResourceLoader2.createPool(new Holder(-122), 8);
		CacheBase model = CachedModelLoader.getCachedModel(2, 3, 4, true, source, 1);
		assertSame(model, CachedModelLoader.getCachedModel(2, 3, 4, true, source, 1));
		assertNotSame(model, CachedModelLoader.getCachedModel(2, 3, 5, true, source, 1));
		assertNotSame(model, CachedModelLoader.getCachedModel(1, 3, 4, true, source, 2));
		assertNull(CachedModelLoader.getCachedModel(2, 3, 4, false, source, 1));
	}

	@Test
	void theModelBuilderSetsTypeWidthAndTranslation() {
		Holder node = new Holder(-122);
		node.payload = new WidthHolder(0);
		SceneNode sceneNode = new SceneNode();
		((EntityHolder) node).handle = sceneNode;
		assertNull(ModelBuilder.build(4, node, null, 20, 42, 30, 10, 6));
		assertSame(node, ModelBuilder.build(4, node, null, 20, 43, 30, 10, 6));
		assertEquals(6, ((TypeHolder) node.payload).type);
		assertEquals(4, ((WidthHolder) node.payload).width);
		assertEquals(10f, sceneNode.localState.bounds.x);
		assertEquals(20f, sceneNode.localState.bounds.y);
		assertEquals(30f, sceneNode.localState.bounds.z);
	}

	// What a field read as stored * multiplier holds for value.
	static int stored(int value, int multiplier) {
		int inverse = multiplier;
		for (int i = 0; i < 5; i++) {
			inverse *= 2 - multiplier * inverse;
		}
		return value * inverse;
	}

	static long stored(long value, long multiplier) {
		long inverse = multiplier;
		for (int i = 0; i < 6; i++) {
			inverse *= 2 - multiplier * inverse;
		}
		return value * inverse;
	}

	// A scene emitter at (x, y, z) that names its particle definition.
	static Spawn emitter(Spawn definition, int x, int y, int z) {
		Spawn position = new Spawn(0);
		((OriginHolder) position).originX = stored(x, 2047605327);
		((Cursor3) position).kind = stored(y, -79130041);
		((Heading) position).extent = stored(z, 1449111269);
		Spawn emitter = new Spawn(0);
		((EntityHolder) emitter).detail = position;
		((EntityHolder) emitter).entity = definition;
		return emitter;
	}

	// A particle definition: how particles change (data), stop (state), and the emitter settings.
	static Spawn definition(int rate, int speed, int life, int colour) {
		Spawn definition = new Spawn(0);
		Spawn data = new Spawn(0);
		((Spin2) data).spinIndex = stored(-1, 1822531131);
		((Refs) data).targetIndex = stored(-1, -621193593);
		((Range) data).maxIndex = stored(-1, -993901969);
		((Range) data).bound = stored(-1, -103571033);
		((Holder) definition).data = data;
		((Entity) definition).state = new Spawn(0);
		((Holder) definition).pool = new Spawn(0);
		((LockerRate) definition).rate = rate;
		((Config) definition).speed = speed;
		((Counter2) definition).ticks = life;
		((Stats) definition).power = colour;
		return definition;
	}

	@Test
	void aPoolRunsItsEmittersParticlesDrawsThemAndIsDroppedAfter750ms() {
		EntityPool pool = EntityPool.obtain(1000, false);
		assertTrue(Scheduler.active.contains(pool));
		Spawn emitter = emitter(definition(40, 1 << 22, 5000, 0xffff0000), 0, 0, 0);
		Canvas toolkit = RasterTest.toolkit(256);
		pool.process(toolkit, 1000, new CacheBase[] {emitter}, null, false);
		assertTrue(pool.update(toolkit, 1050));

		// 40 a second for 50 ms: two particles, each half a unit a tick along the emitter's heading
		Projectile first = pool.slots[0], second = pool.slots[1];
		assertNull(pool.slots[2]);
		assertSame(emitter, ((Entity) first.owner).source);
		assertEquals(2, -1054576497 * ((Cursor3) ((Cursor2) first.owner).state).top);
		assertEquals(first.stride, second.stride);
		assertTrue(first.stride >> 12 >= 24 && first.stride >> 12 <= 25, "x " + (first.stride >> 12));
		assertEquals(0, first.index);

		pool.renderAll(null, toolkit);
		int[] pixels = ((SoftwareToolkit) toolkit).pixels;
		assertEquals(0xff0000, pixels[128 * 256 + 128 + (first.stride >> 12)] & 0xffffff);
		assertEquals(0, pixels[128 * 256 + 128] & 0xffffff);
		// the emitter named again after 32 others (that emit nothing), past the pool's 32 flags: no fault
		CacheBase[] many = new CacheBase[33];
		for (int i = 0; i < 32; i++) {
			many[i] = emitter(definition(0, 1 << 22, 5000, 0), 0, 0, 0);
		}
		many[32] = emitter;
		pool.process(toolkit, 1000, many, null, false);

		// not refreshed for more than 750 ms, the pool resets and drops its particles
		assertTrue(pool.update(toolkit, 1750));
		assertFalse(pool.update(toolkit, 1751));
		assertNull(pool.slots[0]);
		assertTrue(pool.disposed);
	}

	@Test
	@Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aPoolObtainedAndGivenEmittersInOneFrameEmitsOnlyWhatIsDueFromThen() {
		long now = System.currentTimeMillis();
		EntityPool pool = EntityPool.obtain(now, true);
		Canvas toolkit = RasterTest.toolkit(8);
		pool.process(toolkit, now, new CacheBase[] {emitter(definition(40, 1 << 22, 5000, 0), 0, 0, 0)}, null, false);
		assertTrue(pool.update(toolkit, now + 50));
		assertNotNull(pool.slots[1]);
		assertNull(pool.slots[2]);
	}

	@Test
	void aFieldInTheSceneIsQueuedByItsDefinitionAndActsOnTheParticlesThatNameIt() {
		// a radial field of strength 8, its radius 200, kept at index 3 of the fields by its id 9
		Spawn definition = new Spawn(0), parameters = new Spawn(0), radius = new Spawn(0), index = new Spawn(0), indexed = new Spawn(0);
		((Config) parameters).object = stored(8, -2016319039);
		((ConeLimit) parameters).minCosine = stored(Integer.MIN_VALUE, 24600219);
		((Cursor3) parameters).kind = stored(1, -247264251);
		((IntFrame) parameters).value = stored(1, -878539387);
		((EntityHolder) definition).detail = parameters;
		((Key) radius).radiusSquared = stored(200L * 200, 7918486798419121877L);
		((Cursor2) definition).payload = radius;
		Buffers.entries[3] = definition;
		((Counter2) index).value = stored(3, 486398743);
		((Cursor2) indexed).payload = index;
		Item entry = new Item();
		entry.holder = indexed;
		CacheTables.addEntry(Sources.sources, entry, 9);
		// the scene's field names id 9 and stands at (-100, -100, 0); the particles' definition names it too
		Spawn field = new Spawn(0), id = new Spawn(0), position = new Spawn(0);
		((Counter2) id).ticks = stored(9, 392257671);
		((Cursor2) field).state = id;
		((Config) position).object = stored(-100, -1844956433);
		((Counter2) position).value = stored(-100, -245494629);
		((Entity) field).state = position;
		((Registry3) field).slot = new Vector2(0, 0, 0);
		Spawn particles = definition(20, 1 << 22, 5000, 0);
		((ArrayFrame) particles).items = new int[] {9};

		EntityPool pool = EntityPool.obtain(0, false);
		Canvas toolkit = RasterTest.toolkit(8);
		pool.process(toolkit, 0, new CacheBase[] {emitter(particles, 0, -100, 0)}, new CacheBase[] {field}, false);
		assertEquals(1, pool.queue.size());
		// one particle in 50 ms, pushed along x by 8 a tick beyond its free flight of at most 2048 a tick
		assertTrue(pool.update(toolkit, 50));
		assertTrue(pool.slots[0].stride > 50 * 2048, "x " + pool.slots[0].stride);
		// kept behind 8 other fields, past the flags the pool keeps; then no longer in the scene: dropped
		CacheBase[] fields = new CacheBase[9];
		for (int i = 0; i < 8; i++) {
			fields[i] = new Spawn(0);
			((Cursor2) fields[i]).state = id;
		}
		fields[8] = field;
		pool.process(toolkit, 50, null, fields, false);
		pool.process(toolkit, 50, null, null, false);
		assertEquals(0, pool.queue.size());
	}

	@Test
	void aParticleMovesUnderDragAndFieldsFadesAndStopsAtTheGroundAndAtAVolume() {
		EntityPool pool = EntityPool.obtain(0, false);
		Spawn definition = definition(0, 1 << 22, 100, 0xffff0000);
		Spawn data = (Spawn) ((Holder) definition).data;
		((TrailInfo) data).trailed = stored(1, 1580307703);
		((Sized2) data).lifeLimit = stored(1000, 939941805);
		((Tint3) data).alphaLimit = stored(1000, 2129653941);
		((Tint) data).redGain = stored(-256, 1983515133);
		((Heading) data).extent = stored(-256, -907588693);
		Spawn spawn = new Spawn(0);
		Setup.init(spawn, 0);
		((Holder) spawn).data = pool;
		((EntityHolder) spawn).entity = definition;
		((Entity) spawn).source = emitter(definition, 0, -100, 0);
		((Owner) spawn).list = Initializer.createList(new Cursor2(-20));
		Projectile particle = new Projectile(spawn, 0, -100, 0, 1024, 0, 0, 1 << 22, 100, 0xffff0000, 0, 0, false, false);
		assertSame(particle, pool.slots[0]);

		// free flight: 2048 (half a unit in fixed point) a tick
		particle.advance(0, 10);
		assertEquals(10 * 2048, particle.stride);
		// drag in proportion to a quarter of the distance from the emitter: 5 * 1 slows the speed by 80
		((Cursor3) data).kind = stored(1, 2111428487);
		((Physics) data).drag = stored(5, -792587647);
		particle.advance(0, 1);
		assertEquals(10 * 2048 + (1024L * ((1 << 22) - 80) * 4 >> 23), particle.stride);
		((Cursor3) data).kind = 0;

		// a radial field of strength 8 at (-100, -100, 0), its radius 200, pushes the velocity along x
		Spawn position = new Spawn(0), target = new Spawn(0), radius = new Spawn(0), field = new Spawn(0);
		((Config) position).object = stored(-100, -1844956433);
		((Counter2) position).value = stored(-100, -245494629);
		((Key) radius).radiusSquared = stored(200L * 200, 7918486798419121877L);
		((Cursor2) target).payload = radius;
		Spawn parameters = new Spawn(0);
		((Config) parameters).object = stored(8, -2016319039);
		((ConeLimit) parameters).minCosine = stored(Integer.MIN_VALUE, 24600219);
		((Cursor3) parameters).kind = stored(1, -247264251);
		((EntityHolder) target).detail = parameters;
		((Entity) field).state = position;
		((ArrayFrame) field).items = target;
		((Registry3) field).slot = new Vector2(0, 0, 0);
		Item entry = new Item();
		entry.holder = field;
		CacheTables.addEntry(Caches.cache, entry, 7);
		((ArrayFrame) definition).items = new int[] {7};
		int before = particle.stride;
		particle.advance(0, 1);
		assertEquals(before + (1032L * ((1 << 22) - 80) * 4 >> 23), particle.stride);
		((ArrayFrame) definition).items = null;

		// the colour fades by the gains each tick: red and alpha down by 256 a tick for 12 ticks
		assertEquals(0xf3f30000, particle.rows);

		// the world: one level of 4 x 4 cells 128 units wide, its ground at -50
		int[][] heights = new int[5][5];
		for (int[] row : heights) {
			java.util.Arrays.fill(row, -50);
		}
		Spawn world = new Spawn(0), sizes = new Spawn(0);
		((Stats) sizes).scale = stored(7, 1418710867);
		((SizeZ) sizes).width = stored(4, 986444717);
		((Heading) sizes).extent = stored(4, -1512557623);
		((IntFrame) sizes).levels = stored(1, 1221471147);
		((Holder) world).data = sizes;
		((Snapshot) world).heights = new Unit[] {new FlatUnit(0, false, null)};
		((Unit[]) ((Snapshot) world).heights)[0].heights = heights;
		CacheBase[][][] cells = new CacheBase[1][4][4];
		((Grid) world).cells = cells;
		cells[0][0][0] = CellFactory.create(0, (byte) 0, null);
		Spawn flags = (Spawn) ((Entity) definition).state;
		((Collision) flags).enabled = true;
		((Flags) flags).collidable = true;

		// above the ground and outside the cell's volume: kept, and listed to draw
		Spawn wall = new Spawn(0);
		((EntityHolder) wall).detail = new CylinderRegion(20, -100, 0, 10, -5, 5, -50, 50, -5, 5);
		((ArrayFrame) cells[0][0][0]).items = wall;
		particle.checkTerrainCollision(world, null, 0);
		assertSame(particle, ((LinkNode) ((Cursor2) ((EntityHolder) pool.root).entity).data).next);
		assertSame(particle, pool.slots[0]);
		// inside the volume: stopped
		particle.stride = 20 << 12;
		particle.checkTerrainCollision(world, null, 0);
		assertNull(pool.slots[0]);
		assertNull(particle.prev);

		// below the ground: stopped
		Projectile low = new Projectile(spawn, 0, -40, 0, 0, 0, 0, 0, 100, 0, 0, 0, false, false);
		low.checkTerrainCollision(world, null, 0);
		assertNull(low.prev);
		// its life run out: released
		Projectile old = new Projectile(spawn, 0, -100, 0, 0, 0, 0, 0, 20, 0, 0, 0, false, false);
		old.advance(0, 20);
		assertNull(old.prev);
	}

	// A level of ground 4 x 4 tiles of 128 units, flat at a height, that records what it is asked to draw.
	static final class FlatUnit extends Unit {
		final boolean shows;
		final java.util.List<String> drawn;

		FlatUnit(int height, boolean shows, java.util.List<String> drawn) {
			super(4, 4, 128, new int[5][5]);
			for (int[] row : heights) {
				java.util.Arrays.fill(row, height);
			}
			this.shows = shows;
			this.drawn = drawn;
		}

		@Override
		boolean canRender(Sink sink, int viewX, int depth, int viewY, int flags, boolean check) {
			return shows;
		}

		@Override
		void render(Sink sink, int viewX, int depth, int viewY, int flags, boolean check) {
			drawn.add(heights[0][0] + "@" + depth);
		}

		// the native renderer's calls, which no test here makes
		@Override Cell w(int x, int y, Cell cell) { return null; }
		@Override void SA() {}
		@Override void NA(Cell cell, int a, int b, int c, int d, boolean e) {}
		@Override void LA(int a, int b, int c) {}
		@Override void UA(Cell cell, int a, int b, int c, int d, boolean e) {}
		@Override void setBuffers(CacheBase light, int[] values) {}
		@Override boolean acceptsCell(Cell cell, int a, int b, int c, int d, boolean e) { return false; }
		@Override void submitBatch(int x, int y, int[] a, int[] b, int[] c, int[] d, int[] e, int[] f, int[] g, int[] h, CacheBase material, boolean flag) {}
		@Override void submitFaces(int x, int y, int[] a, int[] b, int[] c, int[] d, int[] fa, int[] fb, int[] fc, int[] e, int[] f, int[] g, int[] h, CacheBase material, boolean flag) {}
		@Override void processRegion(int x, int y, int width, int height, int dx, int dy, int mode, boolean[][] masks) {}
		@Override void updateCells(int x, int y, int radius, boolean[][] masks, boolean flag, int mode) {}
	}

	@Test
	void aChunkNodeDrawsItsUnitsAtTheirDepthsFromTheLastOne() {
		java.util.List<String> drawn = new java.util.ArrayList<>();
		Spawn group = new Spawn(0);
		((Container) group).items = new Unit[] {new FlatUnit(30, true, drawn), new FlatUnit(50, false, drawn), new FlatUnit(70, true, drawn)};
		((Layout) group).frame = 1;
		boolean[] shown = new boolean[3];
		assertTrue(ChunkNode.visitChildren(2, group, shown, 0, null, 10, (byte) 0));
		assertEquals(java.util.List.of("30@40", "70@0"), drawn);
		assertArrayEquals(new boolean[] {true, false, true}, shown);
		// without flags every unit is drawn; a group drawn in this frame already is not
		assertTrue(ChunkNode.visitChildrenChecked(1, group, null, 0, null, 10, (byte) 0));
		assertEquals(java.util.List.of("30@40", "70@0", "30@20", "50@0"), drawn);
		((Snapshot) group).lastFrame = 1;
		assertFalse(ChunkNode.visitChildren(2, group, null, 0, null, 10, (byte) 0));
		assertEquals(4, drawn.size());
		// a unit's depth at a point lies between the heights of its tile's corners
		Unit slope = new FlatUnit(0, true, drawn);
		for (int x = 0; x < 5; x++) {
			java.util.Arrays.fill(slope.heights[x], x * 128);
		}
		assertEquals(200, slope.getDepth(200, 70, (byte) 0));
		assertEquals(128, slope.heightAt(3, true, 1));
	}

	@Test
	void copyElementMovesALinkedStateFromTheIntStackToTheObjectStack() {
		Spawn element = new Spawn(0), stacks = new Spawn(0), linked = new Spawn(0), state = new Spawn(0);
		((Cursor2) element).state = stacks;
		((IntArrayHolder) element).ints = new int[] {0, 1};
		((IntStack) stacks).size = stored(2, -674876459);
		((ObjectStack) stacks).size = stored(1, 815710943);
		((ArrayFrame) element).payload = new Object[3];
		((Entity) element).link = linked;
		Spawn other = new Spawn(0);
		((Cursor2) other).state = state;
		((EntityHolder) linked).handle = new CacheBase[] {null, other};
		SceneHelper.copyElement(element, 815710943);
		assertSame(state, ((Object[]) ((ArrayFrame) element).payload)[1]);
		assertEquals(1, -674876459 * ((IntStack) stacks).size);
		assertEquals(2, 815710943 * ((ObjectStack) stacks).size);
	}

	// The landscape on the GPU toolkit: a grid of tiles 128 units wide, each two faces over its four
	// corners in one colour; tiles with x below split take texture 1, the others none.
	static final class Definitions implements Manager {
		public CacheBase getNode(byte type, int id) {
			Node definition = new Node(0);
			((ArrayFrame) definition).payload = new Shading();
			((ArrayFrame) definition).content = new Counter();
			return definition;
		}

		public boolean hasValue(int key, int flags) { return true; }
		public float[] getFloats(byte type, int index, boolean flag, int offset, float scale, int count) { return null; }
		public int getCount(byte type) { return 0; }
		public void setMode(int type) {}
		public int[] getInts(int index, int offset, int count, float scale, boolean isLocal, boolean cached) { return null; }
		public int[] getInts(int index, int push, float scale, int count, boolean isLocal, boolean max) { return null; }
	}

	// The technique that the landscape draws its batches through: it keeps what the last draw set.
	static final class Technique extends CameraController {
		final java.util.List<String> draws = new java.util.ArrayList<>();

		Technique(Context2 host) {
			super(host);
		}

		void follow(ByteBuffer2 pos) {}
		void update() {}
		void setIndex(int idx) {}
		void setStep(int step) {}
		void setActive(boolean active) { draws.add(sampleCount + "+" + secondaryIndex * 3); }
		void setSpeed(int speed) { draws.add(sampleCount + "+" + secondaryIndex * 3); }
	}

	static LandscapeRenderer landscape(GlContext context, int drawFlags, int cols, int rows, int split, int[][] heights) {
		context.textureSource = new Definitions();
		context.cameraController = new Technique(context);
		context.ambientIntensity = 0.5F;
		context.sunIntensity = 0.5F;
		LandscapeRenderer land = new LandscapeRenderer(context, 2, drawFlags, cols, rows, heights, heights, 128);
		Node material = new Node(0);
		((EntityHolder) material).data = new Node(0);
		for (int x = 0; x < cols; x++) {
			for (int z = 0; z < rows; z++) {
				int texture = x < split ? 1 : -1;
				land.submitFaces(x, z, new int[] {0, 128, 128, 0}, null, new int[] {0, 0, 128, 128}, null, new int[] {0, 0}, new int[] {1, 2},
						new int[] {2, 3}, new int[] {64, 64}, null, new int[] {texture, texture}, new int[] {128, 128}, material, true);
			}
		}
		land.SA();
		return land;
	}

	static int[][] heights(int cols, int rows, int slope) {
		int[][] heights = new int[cols + 1][rows + 1];
		for (int x = 0; x <= cols; x++) {
			java.util.Arrays.fill(heights[x], -slope * x);
		}
		return heights;
	}

	static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	// The colour that the first batch gives a vertex (its colour buffer, as built: blue, green, red).
	static int shaded(GlContext context, int vertex) throws Exception {
		java.util.List<?> buffers = (java.util.List<?>) field(context.bufferPool, "buffers");
		byte[] colours = GlTest.bytes(buffers.get(buffers.size() - 4));
		return (colours[vertex * 4 + 2] & 0xff) << 16 | (colours[vertex * 4 + 1] & 0xff) << 8 | colours[vertex * 4] & 0xff;
	}

	static int scale(int rgb, float factor) {
		return (int) ((rgb >> 16) * factor) << 16 | (int) ((rgb >> 8 & 0xff) * factor) << 8 | (int) ((rgb & 0xff) * factor);
	}

	@Test
	void theLandscapeSharesItsVerticesAndShadesThemByTheirNormals() throws Exception {
		GlContext context = GlTest.glContext();
		LandscapeRenderer flat = landscape(context, 0, 8, 8, 4, heights(8, 8, 0));
		java.util.Set<Integer> vertices = new java.util.TreeSet<>();
		for (short[] tile : flat.tileIndices) {
			assertEquals(6, tile.length);
			for (short index : tile) {
				vertices.add(index & 0xffff);
			}
		}
		assertEquals(81, vertices.size(), "one vertex for each corner that tiles share");
		assertEquals(80, ((java.util.TreeSet<Integer>) vertices).last());
		assertEquals(flat.tileIndices[0][2], flat.tileIndices[9][0], "tile (0, 0)'s far corner is tile (1, 1)'s near one");
		// light 74 on lightness 64: 37; an inner corner faces the light (ambient + sun), the edge has no normal (ambient)
		int rgb = Brightness.palette[37];
		assertEquals(rgb, shaded(context, flat.tileIndices[0][2] & 0xffff));
		assertEquals(scale(rgb, 0.5F), shaded(context, flat.tileIndices[0][0] & 0xffff));

		context = GlTest.glContext();
		LandscapeRenderer slope = landscape(context, 0, 8, 8, 4, heights(8, 8, 64));
		// rising by half a tile a tile along x: the normal leans to (-1, -2, 0) / sqrt 5, away from the light
		assertEquals(scale(rgb, (float) (0.5 + 0.5 * 2 / Math.sqrt(5))), shaded(context, slope.tileIndices[0][2] & 0xffff));
	}

	@Test
	void theLandscapeGroupsItsFacesByTextureAndDrawsTheTilesInView() {
		GlContext context = GlTest.glContext();
		LandscapeRenderer land = landscape(context, 0, 8, 8, 4, heights(8, 8, 0));
		Technique technique = (Technique) context.cameraController;
		boolean[][] visible = new boolean[3][3];
		visible[1][1] = true;
		visible[2][1] = true;
		visible[2][2] = true;
		// tile (3, 3) in texture 1, (4, 3) and (4, 4) untextured: two batches, drawn in turn from one index
		// list; the untextured one owns the corners on the edge between them and draws the faces on both sides
		land.updateCells(3, 3, 1, visible, false, 0);
		assertEquals(java.util.List.of("0+18", "18+6"), technique.draws);
		assertEquals(48, context.scratch.position(), "24 two-byte indices");
		technique.draws.clear();
		land.updateCells(3, 3, 1, new boolean[3][3], false, 0);
		assertEquals(java.util.List.of(), technique.draws, "nothing in view");
	}

	@Test
	void aShadowPatchIsAddedAndRemovedAndOnlyItsDirtyCellIsRedrawn() throws Exception {
		GlContext context = GlTest.glContext();
		LandscapeRenderer land = landscape(context, 0x10, 16, 8, 0, heights(16, 8, 0));
		ChunkGrid grid = (ChunkGrid) field(land, "overlay");
		LightMap[][] cells = (LightMap[][]) field(grid, "cells");
		assertEquals(2, cells.length, "a cell of 8 by 8 tiles");
		boolean[][] visible = new boolean[33][33];
		for (boolean[] column : visible) {
			java.util.Arrays.fill(column, true);
		}
		land.updateCells(8, 4, 16, visible, true, 0);
		assertFalse(cells[0][0].dirty);
		assertFalse(cells[1][0].dirty);

		Sink patch = land.w(2, 3, null);
		assertTrue(land.acceptsCell((Cell) patch, 2 * 128, 0, 3 * 128, 1, false), "the ground under it is open");
		land.UA((Cell) patch, 2 * 128, 0, 3 * 128, 1, false);
		assertEquals(256, sum(grid.coverage), "the tile's 16 by 16 raster cells");
		assertTrue(cells[0][0].dirty);
		assertFalse(cells[1][0].dirty);
		assertFalse(land.acceptsCell((Cell) patch, 2 * 128, 0, 3 * 128, 1, false), "covered");
		land.updateCells(8, 4, 16, visible, true, 0);
		assertFalse(cells[0][0].dirty, "redrawn");

		land.NA((Cell) patch, 2 * 128, 0, 3 * 128, 1, false);
		assertEquals(0, sum(grid.coverage));
		assertTrue(cells[0][0].dirty);
		assertFalse(cells[1][0].dirty);
	}

	static int sum(byte[] bytes) {
		int sum = 0;
		for (byte b : bytes) {
			sum += b;
		}
		return sum;
	}

	// The OpenGL terrain on the fixed-function toolkit, which keeps the index count of each draw.
	static final class Recorder extends Context {
		final java.util.List<Integer> draws = new java.util.ArrayList<>();

		Recorder() {
			super(new java.awt.Canvas(), new Definitions(), 0);
			ambientIntensity = 0.5F;
			sunIntensity = 0.5F;
		}

		@Override
		void drawElements(Sized indices, int mode, int start, int count) {
			draws.add(count);
			super.drawElements(indices, mode, start, count);
		}
	}

	static TerrainRenderer2 terrain(Recorder context, int drawFlags, int cols, int rows, int split, int[][] heights) {
		TerrainRenderer2 terrain = new TerrainRenderer2(context, 2, drawFlags, cols, rows, heights, heights, 128);
		Node material = new Node(0);
		((EntityHolder) material).data = new Node(0);
		for (int x = 0; x < cols; x++) {
			for (int z = 0; z < rows; z++) {
				int texture = x < split ? 1 : -1;
				terrain.submitFaces(x, z, new int[] {0, 128, 128, 0}, null, new int[] {0, 0, 128, 128}, null, new int[] {0, 0}, new int[] {1, 2},
						new int[] {2, 3}, new int[] {64, 64}, null, new int[] {texture, texture}, new int[] {128, 128}, material, true);
			}
		}
		terrain.SA();
		return terrain;
	}

	// The colour (red, green, blue) of a vertex in the colour buffer of the batch that draws it.
	static int lit(Recorder context, int vertex) throws Exception {
		java.util.List<?> buffers = (java.util.List<?>) field(context.bufferPool, "buffers");
		for (int n = buffers.size() - 2; n < buffers.size(); n++) {
			byte[] colours = GlTest.bytes(buffers.get(n));
			if (colours[vertex * 4 + 3] == -1) {
				return (colours[vertex * 4] & 0xff) << 16 | (colours[vertex * 4 + 1] & 0xff) << 8 | colours[vertex * 4 + 2] & 0xff;
			}
		}
		return -1;
	}

	@Test
	void theOpenGlTerrainSharesItsVerticesShadesThemAndDrawsTheBatchesInView() throws Exception {
		Recorder context = new Recorder();
		TerrainRenderer2 flat = terrain(context, 0, 8, 8, 4, heights(8, 8, 0));
		java.util.Set<Integer> vertices = new java.util.TreeSet<>();
		for (short[] tile : flat.tileIndices) {
			for (short index : tile) {
				vertices.add(index & 0xffff);
			}
		}
		assertEquals(81, vertices.size(), "one vertex for each corner that tiles share");
		assertEquals(flat.tileIndices[0][2], flat.tileIndices[9][0], "tile (0, 0)'s far corner is tile (1, 1)'s near one");
		int rgb = Brightness.palette[37];
		assertEquals(rgb, lit(context, flat.tileIndices[0][2] & 0xffff), "an inner corner faces the light");
		assertEquals(scale(rgb, 0.5F), lit(context, flat.tileIndices[0][0] & 0xffff), "the edge has no normal: ambient");

		boolean[][] visible = new boolean[3][3];
		visible[1][1] = true;
		visible[2][1] = true;
		visible[2][2] = true;
		// (3, 3) in texture 1, (4, 3) and (4, 4) untextured: the untextured batch owns the corners on the
		// edge and draws the faces on both sides of it, then the textured one its own
		flat.updateCells(3, 3, 1, visible, false, 0);
		assertEquals(java.util.List.of(18, 6), context.draws);
		context.draws.clear();
		flat.updateCells(3, 3, 1, new boolean[3][3], false, 0);
		assertEquals(java.util.List.of(), context.draws, "nothing in view");

		context = new Recorder();
		TerrainRenderer2 slope = terrain(context, 0, 8, 8, 4, heights(8, 8, 64));
		assertEquals(scale(rgb, (float) (0.5 + 0.5 * 2 / Math.sqrt(5))), lit(context, slope.tileIndices[0][2] & 0xffff), "leaning away from the light");
	}

	@Test
	void theLightMapAddsAndRemovesAShadowSpriteAndDrawsOnlyTheChunksInTheMask() throws Exception {
		Recorder context = new Recorder();
		TerrainRenderer2 terrain = terrain(context, 0x10, 16, 8, 0, heights(16, 8, 0));
		LightMapRenderer map = (LightMapRenderer) field(terrain, "overlay");
		TerrainTile[][] chunks = (TerrainTile[][]) field(map, "chunks");
		assertEquals(2, chunks.length, "a chunk of 8 by 8 tiles");
		boolean[][] visible = new boolean[7][7];
		for (boolean[] column : visible) {
			java.util.Arrays.fill(column, true);
		}
		// tiles (0, 0) to (6, 6) in view: only the first chunk draws (and builds its texture)
		terrain.updateCells(3, 3, 3, visible, false, 0);
		assertFalse(chunks[0][0].dirty);
		assertTrue(chunks[1][0].dirty);
		terrain.updateCells(11, 3, 3, visible, true, 0);
		assertFalse(chunks[1][0].dirty);

		Cell sprite = terrain.w(2, 3, null);
		assertTrue(terrain.acceptsCell(sprite, 2 * 128, 0, 3 * 128, 1, false), "the ground under it is open");
		terrain.UA(sprite, 2 * 128, 0, 3 * 128, 1, false);
		assertEquals(256, covered(map.coverage), "the tile's 16 by 16 raster cells");
		assertTrue(chunks[0][0].dirty);
		assertFalse(chunks[1][0].dirty);
		assertFalse(terrain.acceptsCell(sprite, 2 * 128, 0, 3 * 128, 1, false), "covered");
		terrain.NA(sprite, 2 * 128, 0, 3 * 128, 1, false);
		assertEquals(0, covered(map.coverage));
	}

	static int covered(byte[] bytes) {
		int count = 0;
		for (byte b : bytes) {
			count += b != 0 ? 1 : 0;
		}
		return count;
	}

	// The colour that a point light gives a corner of flat ground (its normal straight up) at (dx, dy, dz)
	// from it: the light's colour by the angle and the falloff, 1 - (distance / radius)^2, doubled and capped.
	static int pointLit(int colour, int radius, float dx, float dy, float dz) {
		float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		float ratio = distance / radius;
		float intensity = Math.min(1F, -dy * (1F / distance) * Math.max(0F, 1F - ratio * ratio) * 2F);
		return scale(colour, intensity);
	}

	@Test
	void aPointLightLightsTheCornersInsideItsRadiusAndLeavesTheOthers() throws Exception {
		PointLight light = new PointLight(0);
		light.x = 512;
		light.z = 512;
		light.height = -128;
		light.radius = 384;
		light.colour = 0xff8040;
		light.intensity = 0.5F;
		// the radius less half a tile reaches tiles 1 to 6 on both axes: each lit by its first half
		int[] shapes = new int[36];
		java.util.Arrays.fill(shapes, 3);

		GlContext gl = GlTest.glContext();
		LandscapeRenderer land = landscape(gl, 0, 8, 8, 4, heights(8, 8, 0));
		land.setBuffers(light, shapes);
		java.util.Map<Integer, Integer> lit = new java.util.HashMap<>();
		for (int at = 0; at < gl.scratch.position(); at += 16) {
			int x = (int) gl.scratch.getFloat(at), z = (int) gl.scratch.getFloat(at + 8);
			assertTrue(x >= 128 && x <= 7 * 128 && z >= 128 && z <= 7 * 128, "only the tiles in the light's reach");
			lit.put(x << 16 | z, (gl.scratch.get(at + 14) & 0xff) << 16 | (gl.scratch.get(at + 13) & 0xff) << 8 | gl.scratch.get(at + 12) & 0xff);
		}
		assertEquals(0xff8040, lit.get(512 << 16 | 512), "right under it: its colour");
		assertEquals(pointLit(0xff8040, 384, -128, -128, -128), lit.get(640 << 16 | 640));
		assertEquals(pointLit(0xff8040, 384, -256, -128, 0), lit.get(768 << 16 | 512));
		assertEquals(0, lit.get(768 << 16 | 768), "at its radius");
		assertEquals(0, lit.get(128 << 16 | 128), "beyond it");

		// the OpenGL terrain's light mesh holds the same 36 tiles' triangles and draws them after the batches
		Recorder context = new Recorder();
		TerrainRenderer2 terrain = terrain(context, 0, 8, 8, 4, heights(8, 8, 0));
		terrain.setBuffers(light, shapes);
		boolean[][] visible = new boolean[7][7];
		for (boolean[] column : visible) {
			java.util.Arrays.fill(column, true);
		}
		terrain.updateCells(4, 4, 3, visible, false, 0);
		assertEquals(108, context.draws.get(context.draws.size() - 1));

		// by the map's edge, rows -2 and -1 of its reach lie outside: the shapes of the rows inside stay theirs
		light.z = 128;
		int[] edge = new int[36];
		java.util.Arrays.fill(edge, 12, 36, 3);
		land.setBuffers(light, edge);
		boolean firstTile = false;
		for (int at = 0; at < gl.scratch.position(); at += 16) {
			firstTile |= (int) gl.scratch.getFloat(at) == 128 && (int) gl.scratch.getFloat(at + 8) == 0;
		}
		assertTrue(firstTile, "row 0's first tile");
		terrain.setBuffers(light, edge);
		terrain.updateCells(4, 4, 3, visible, false, 0);
		assertEquals(72, context.draws.get(context.draws.size() - 1), "its 24 tiles");

		// ground bent along x only (a valley at x 4): a vertex inside a tile blends its corners' normals
		// along x, so two vertices mirrored about the valley, (64, 32) into tiles (2, 4) and (5, 4), match
		int[][] bent = new int[9][9];
		for (int x = 0; x <= 8; x++) {
			java.util.Arrays.fill(bent[x], -16 * (x - 4) * (x - 4));
		}
		gl = GlTest.glContext();
		land = landscape(gl, 0, 8, 8, 4, bent);
		land.tileVertX[2][4] = land.tileVertX[5][4] = new int[] {64, 128, 128, 64, 0, 0};
		land.tileVertY[2][4] = land.tileVertY[5][4] = new int[] {32, 0, 128, 32, 128, 0};
		light.z = 512;
		int[] inside = new int[36];
		inside[19] = inside[22] = 1;
		land.setBuffers(light, inside);
		lit.clear();
		for (int at = 0; at < gl.scratch.position(); at += 16) {
			int x = (int) gl.scratch.getFloat(at), z = (int) gl.scratch.getFloat(at + 8);
			lit.put(x << 16 | z, (gl.scratch.get(at + 14) & 0xff) << 16 | (gl.scratch.get(at + 13) & 0xff) << 8 | gl.scratch.get(at + 12) & 0xff);
		}
		assertEquals(lit.get(320 << 16 | 544), lit.get(704 << 16 | 544), "mirrored vertices are lit alike");

		// the OpenGL terrain's light mesh drops its vertices once built, so one is lit by hand: at (64, 32)
		// between an upright corner normal and a level one across x, 64 under a light of radius 128, it takes
		// half the light (the normal halfway) by 0.75 (the falloff) doubled
		light.x = 4 * 128 + 64;
		light.z = 4 * 128 + 32;
		light.height = -64;
		light.radius = 128;
		SectorMesh mesh = new SectorMesh(context, terrain, light, new int[4]);
		mesh.normalX = new float[][] {{0, 0}, {1, 1}};
		mesh.normalY = new float[][] {{-1, -1}, {0, 0}};
		mesh.normalZ = new float[2][2];
		mesh.vertexData = new FloatWriter(16);
		mesh.indexData = new WidgetLayout(2);
		mesh.addLitVertex(0, 0, 4, 4, 64, 32);
		byte[] vertex = mesh.vertexData.payload;
		assertEquals(scale(0xff8040, 0.75F), (vertex[12] & 0xff) << 16 | (vertex[13] & 0xff) << 8 | vertex[14] & 0xff);
	}
}
