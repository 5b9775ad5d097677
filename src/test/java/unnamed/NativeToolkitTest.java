/*
 * Builds type 2 toolkits on a 64x48 canvas and checks what they did through two native queries:
 * live, which tells whether a native id still exists, and kept, which returns the object a native
 * id was handed in a given slot. Most tests build a small model, terrain batch, font or heap, call
 * toolkit methods, then compare those slots with expected arrays, often by identity. Fields that
 * are stored multiplied are written and read through inverse. One test runs main in a child JVM
 * under xvfb-run and checks its single printed line and exit status.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The native toolkit (type 2) on the renderer's stand-in, which keeps what it is handed. */
class NativeToolkitTest {

	// What the stand-in keeps: whether an id is live, and the object in a slot of an id.
	static native boolean live(long id);

	static native Object kept(long id, int slot);

	/**
	 * Each call makes a new toolkit. The canvas size becomes the target size, which the first test
	 * reads back as 64 and 48.
	 */
	static World toolkit() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(64, 48);
		return (World) MathUtil2.createToolkit(2, -25388, null, null, 0, canvas);
	}

	// The inverse of an odd multiplier, for the fields that are stored multiplied.
	static int inverse(int m) {
		// Newton's iteration for the inverse modulo 2^32. For odd m, m*m is 1 mod 8, so x = m is
		// right in its low 3 bits. Each step x *= 2 - m*x doubles the correct bits: 3, 6, 12, 24,
		// 48, 96. Five steps therefore cover all 32 bits, and int overflow supplies the modular
		// wrap.
		int x = m;
		for (int i = 0; i < 5; i++)
			x *= 2 - m * x;
		return x;
	}

	@Test
	void toolkitDrawsIntoItsTargetAndFreesItWhenDisposed() throws Exception {
		assertTrue(BenchRenderer.runTest(2) >= 0);
		World world = toolkit();
		assertSame(world.cursor, world.lookup(-562324539));
		// The world's linked colour and depth ids are those of its own colour and depth surfaces;
		// dispose later resets the colour link to 0.
		assertEquals(world.colour.nativeid, world.linkedColour);
		assertEquals(world.depth.nativeid, world.linkedDepth);
		assertEquals(64, world.cursor.getWidth());
		assertEquals(48, world.colour.getHeight());
		// A 32x48 depth surface does not match the 64-wide cursor and must be refused.
		assertThrows(RuntimeException.class, () -> world.cursor.setDepthAttachment(new Surface(32, 48)));
		// These draws only run the drawing path before dispose; no pixel is checked.
		world.fillRect(64, -16777216, 48, 0, true, 0);
		world.drawTriangle(5, 10, 100.0F, 60, 20, 100.0F, 15, 40, 100.0F, -65536, -65536, -65536, 1);
		world.present(0, 0);
		// After dispose, none of the four native objects the world holds may still be live.
		world.dispose(-122);
		assertFalse(live(world.colour.nativeid));
		assertFalse(live(world.depth.nativeid));
		assertFalse(live(world.brush.nativeid));
		assertFalse(live(world.engine.nativeid));
		assertEquals(0, world.linkedColour);
	}

	@Test
	void startDrawsEveryFrameThroughTheNativeToolkitUntilTheWindowCloses() throws Exception {
		// The child uses the same Java installation, library path and classpath, so the native
		// library and these test classes resolve as they do here.
		String java = System.getProperty("java.home") + "/bin/java";
		// xvfb-run -a gives the child a virtual X display on a free server number, so AWT can open
		// a window on a machine without a screen.
		Process process = new ProcessBuilder("xvfb-run", "-a", java, "--limit-modules", "java.se", "-Dtoolkit=2",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
				"unnamed.NativeToolkitTest").redirectErrorStream(true).start();
		// If closing the window does not end the program, the child keeps running and this fails
		// after 60 seconds instead of hanging.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end when its window closed");
		// Because redirectErrorStream merged stderr into stdout, any stack trace the child prints
		// becomes the failure message below.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.exitValue(), out);
		// The child's whole output must be this one line, so any other printed line also fails.
		assertEquals("World true", out.trim());
	}

	// In the child JVM: starts the program on the toolkit, tells whether its view is live, then closes the window.
	public static void main(String[] args) throws Exception {
		// Start.main returns while the program keeps running on other threads. The loop polls
		// RenderContext.current every 100 ms, up to 100 times (about 10 seconds), until a World is
		// installed.
		Start.main(new String[0]);
		World world = null;
		for (int i = 0; i < 100 && world == null; i++) {
			Thread.sleep(100);
			world = (World) RenderContext.current;
		}
		// This lets the program run for half a second before its view is checked.
		Thread.sleep(500);
		System.out.println(world.getClass().getSimpleName() + " " + live(world.view.nativeid));
		// Sending WINDOW_CLOSING to every open window is what ends the child; the parent waits for
		// that exit.
		for (Window window : Window.getWindows())
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}

	// A model of four vertices; one solid attachment on vertices 1, 2, 3 and one sprite attachment on vertex 2.
	static NativeModelRenderer model(World world, CacheBase solid, Entity sprite) {
		// Vertex 1 is (10, 1, -5), 2 is (20, 2, -6) and 3 is (30, 3, -7); under the (100, 200,
		// 300) translation used below they become (110, 201, 295), (120, 202, 294) and (130, 203,
		// 293).
		ModelData data = new ModelData();
		data.verticesX = new int[] {0, 10, 20, 30};
		data.verticesY = new int[] {0, 1, 2, 3};
		data.verticesZ = new int[] {0, -5, -6, -7};
		data.solidEntities = new CacheBase[] {solid};
		data.spriteEntities = new CacheBase[] {sprite};
		// Each index is stored as index times the inverse of that field's multiplier, so reading
		// the field times its multiplier gives back 1, 2 and 3.
		Config payload = new Config(0);
		((In) payload).input = 1 * inverse(913696631);
		((Counter2) payload).count = 2 * inverse(1824193035);
		((Heading) payload).heading = 3 * inverse(1396747083);
		((Cursor2) solid).payload = payload;
		Config spritePayload = new Config(0);
		((Config) spritePayload).key = 2 * inverse(65245447);
		sprite.payload = spritePayload;
		return new NativeModelRenderer(world, null, data, 0, 0, 0, 0);
	}

	@Test
	void modelMapsItsAttachmentsThroughTheMatrixAndKeepsItsData() {
		World world = toolkit();
		Cursor2 solid = new Cursor2(0);
		Entity sprite = new Entity(0);
		NativeModelRenderer model = model(world, solid, sprite);
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		matrix.setTranslation(100, 200, 300);
		// Each output field is multiplied by its own inverse to recover a plain coordinate. The
		// nine values are vertices 1, 2 and 3 in turn, each as x, y, z; the sprite receives only
		// vertex 2.
		model.updateAttachments(matrix);
		Config out = (Config) solid.payload;
		int[] points = {((Settings) out).setting * inverse(1781071905), ((Stats) out).stat * inverse(159208227), ((SizeZ) out).size * inverse(1111572713),
				((IntFrame) out).frame * inverse(-2051085365), out.key * inverse(1918075291), ((Config4) out).option * inverse(-1299305313),
				((MkHolder) out).mark * inverse(-225005719), ((Refs) out).reference * inverse(1015396179), ((DlaInfo) out).info * inverse(-2132571483)};
		assertArrayEquals(new int[] {110, 201, 295, 120, 202, 294, 130, 203, 293}, points);
		Config spriteOut = (Config) sprite.payload;
		assertArrayEquals(new int[] {120, 202, 294}, new int[] {((Stats) spriteOut).stat * inverse(1700397007),
				((IntFrame) spriteOut).frame * inverse(879284745), ((MkHolder) spriteOut).mark * inverse(722440015)});
		// Besides the points, updateAttachments puts a ByteBuffer2 in the sprite attachment's
		// data.
		assertTrue(sprite.data instanceof ByteBuffer2);
		byte[] bytes = {1, 2, 3};
		// setData with type 0 keeps the caller's array itself, which XA then returns by identity.
		model.setData((byte) 0, bytes);
		assertSame(bytes, model.XA());
	}

	@Test
	void engineHandsOutItsSevenSharedSlotsAgainAndAnUnsharedOneElse() {
		World world = toolkit();
		NativeModelRenderer first = model(world, new Cursor2(0), new Entity(0));
		NativeModelRenderer second = model(world, new Cursor2(0), new Entity(0));
		first.data = "first";
		second.data = "second";
		// Type 3 yields a shared record: both models get the same one, and it takes the data and
		// the native slot-0 object of the model that asked last, here second.
		Record slot = first.derive((byte) 3, 0, false);
		assertSame(slot, second.derive((byte) 3, 0, false));
		assertEquals("second", slot.data);
		assertSame(kept(second.nativeid, 0), kept(((NativeModelRenderer) slot).nativeid, 0));
		// A different type yields a different shared record.
		assertNotEquals(slot, first.derive((byte) 4, 0, false));
		// Type 0 is unshared: each call returns a new record, which still carries the asking
		// model's slot-0 object.
		Record unshared = first.derive((byte) 0, 0, false);
		assertNotEquals(unshared, first.derive((byte) 0, 0, false));
		assertSame(kept(first.nativeid, 0), kept(((NativeModelRenderer) unshared).nativeid, 0));
	}

	@Test
	void terrainExpandsIndexedFacesToCornersAndTakesItsLights() {
		World world = toolkit();
		// The faces are read down the faceA, faceB, faceC columns: face 0 is corners (0, 1, 2) and
		// face 1 is (2, 3, 1). Each position array is therefore expanded to six corners, for
		// example x becomes {0, 1, 2, 2, 3, 1}.
		VertexBatch batch = new VertexBatch(world, null, 2, 2, new int[3][3], new int[3][3], 128, 0, 0);
		EntityHolder material = new EntityHolder(0);
		material.data = new Config(0);
		int[] x = {0, 1, 2, 3}, z = {10, 11, 12, 13}, y = {5, 6, 7, 8};
		int[] faceA = {0, 2}, faceB = {1, 3}, faceC = {2, 1};
		int[] colour = {40, 41}, shade = {50, 51}, texture = {60, 61};
		batch.submitFaces(0, 0, x, y, z, null, faceA, faceB, faceC, colour, null, shade, texture, material, false);
		// Slots 3 and 4 receive the arrays passed as y and z. Slot 5 stays null because no second
		// colour array is given. Colour and texture repeat once per corner of their face.
		assertArrayEquals(new int[] {0, 1, 2, 2, 3, 1}, (int[]) kept(batch.nativeid, 2));
		assertArrayEquals(new int[] {5, 6, 7, 7, 8, 6}, (int[]) kept(batch.nativeid, 3));
		assertArrayEquals(new int[] {10, 11, 12, 12, 13, 11}, (int[]) kept(batch.nativeid, 4));
		assertEquals(null, kept(batch.nativeid, 5));
		assertArrayEquals(new int[] {40, 40, 40, 41, 41, 41}, (int[]) kept(batch.nativeid, 6));
		assertArrayEquals(new int[] {60, 60, 60, 61, 61, 61}, (int[]) kept(batch.nativeid, 9));
		// No face has a colour, and none a second colour: nothing is handed over.
		VertexBatch plain = new VertexBatch(world, null, 2, 2, new int[3][3], new int[3][3], 128, 0, 0);
		// With every colour -1 and no second colour, no face is drawable and slot 2 is never
		// filled.
		plain.submitFaces(0, 0, x, y, z, null, faceA, faceB, faceC, new int[] {-1, -1}, null, shade, texture, material, false);
		assertEquals(null, kept(plain.nativeid, 2));
		// updateCells hands over the intensities of the lights in the order setBuffers appended them
		for (float intensity : new float[] {0.25F, 0.75F}) {
			Node light = new Node(0);
			((PointLight) light).intensity = intensity;
			MathUtil node = new MathUtil();
			node.value = light;
			((EntityHolder) light).entries = node;
			batch.setBuffers(light, new int[4]);
		}
		batch.updateCells(0, 0, 1, new boolean[2][2], false, 0);
		// The intensities arrive in append order, 0.25 then 0.75.
		assertArrayEquals(new float[] {0.25F, 0.75F}, (float[]) kept(batch.nativeid, 10));
	}

	static Sprite sprite(int width, byte... pixels) {
		Sprite sprite = new Sprite();
		sprite.width = width;
		// The height is pixels.length / width, so the pixel count must be a multiple of the width;
		// b's 2 pixels at width 1 give a 1x2 sprite.
		sprite.height = pixels.length / width;
		sprite.pixels = pixels;
		sprite.palette = new int[] {0, 0xffffff};
		sprite.offsetX = 1;
		sprite.offsetY = 2;
		return sprite;
	}

	@Test
	void fontsHandTheirGlyphsAndMasksOver() {
		World world = toolkit();
		Sprite a = sprite(2, (byte) 0, (byte) 1, (byte) 1, (byte) 0);
		Sprite b = sprite(1, (byte) 1, (byte) 0);
		b.alpha = new byte[] {(byte) 128, 0};
		Sprite[] sprites = {a, b};
		// IndexedBatch keeps a's pixel and palette arrays by identity, and its slot 2 holds the
		// widths {2, 1}.
		IndexedBatch indexed = new IndexedBatch(world, null, null, sprites, null);
		assertSame(a.pixels, ((byte[][]) kept(indexed.nativeid, 0))[0]);
		assertSame(a.palette, kept(indexed.nativeid, 1));
		assertArrayEquals(new int[] {2, 1}, (int[]) kept(indexed.nativeid, 2));
		NativeBackend backend = new NativeBackend(world, null, null, sprites, null);
		// NativeBackend's slot 2 holds the heights, 2 and 2.
		assertArrayEquals(new int[] {2, 2}, (int[]) kept(backend.nativeid, 2));
		NativeRenderBatch batch = new NativeRenderBatch(world, null, null, sprites, null);
		// For a sprite without alpha, each mask byte is 0 where the palette index is 0 and -1
		// (0xFF) elsewhere, so a's pixels 0, 1, 1, 0 give {0, -1, -1, 0}. A sprite with alpha
		// passes its own array on.
		byte[][] masks = (byte[][]) kept(batch.nativeid, 0);
		assertArrayEquals(new byte[] {0, -1, -1, 0}, masks[0]);
		assertSame(b.alpha, masks[1]);
		batch.renderGlyph('a', 0, 0, -1, false, null, 0, 0);
		int[] offsets = {0, 1}, lengths = {2, 1};
		// NativeResource keeps the lengths array itself in slot 1.
		NativeResource mask = new NativeResource(world, null, 2, 2, offsets, lengths);
		assertSame(lengths, kept(mask.nativeid, 1));
		world.drawSprite(-1, mask, 3, 4);
		// Each of the four native objects gets its own id.
		assertEquals(4, java.util.stream.LongStream.of(indexed.nativeid, backend.nativeid, batch.nativeid, mask.nativeid).distinct().count());
	}

	@Test
	void heapsAreFreedAndShadowSurfacesThroughTheQueue() throws Exception {
		HeapHolder holder = new HeapHolder(256);
		holder.heap.a(16, false);
		// Once released, a heap refuses any further allocation with IllegalStateException, for
		// both holder types.
		holder.release();
		assertThrows(IllegalStateException.class, () -> holder.heap.a(16, false));
		NativeHeapHolder other = new NativeHeapHolder(256);
		other.release();
		assertThrows(IllegalStateException.class, () -> other.heap.a(16, false));
		World world = toolkit();
		NativeSurface surface = new NativeSurface(world);
		// ga hands back the very surface it was given.
		assertSame(surface, model(world, new Cursor2(0), new Entity(0)).ga(surface));
		assertTrue(live(surface.nativeid));
		// Finalizing the surface does not free it at once; it stays live until the next present
		// runs the queue.
		surface.finalize();
		assertTrue(live(surface.nativeid));
		world.present(0, 0);
		assertFalse(live(surface.nativeid));
	}
}
