package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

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
}
