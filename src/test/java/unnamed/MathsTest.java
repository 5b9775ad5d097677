package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MathsTest {
	private static final float EPS = 1e-4f;
	private static final float QUARTER = (float) (Math.PI / 2);

	private static float[] point(Matrix4 m, float x, float y, float z) {
		float[] out = new float[3];
		m.transformPoint(x, y, z, out);
		return out;
	}

	private static float[] xyz(Vector2 v) {
		return new float[] {v.x, v.y, v.z};
	}

	// Composing two transforms either way (multiplyFrom, multiplyBy) applies the first, then the second.
	@Test
	void matrix4ComposesTransforms() {
		Matrix4 first = new Matrix4();
		first.setAxisAngle(0, 0, 1, QUARTER);
		first.translate(1, 2, 3);
		Matrix4 second = new Matrix4();
		second.setScale(2, 3, 4);
		second.rotate(1, 0, 0, QUARTER);
		assertArrayEquals(new float[] {1, 3, 3}, point(first, 1, 0, 0), EPS);
		Matrix4 composed = new Matrix4();
		composed.multiplyFrom(first, second);
		assertArrayEquals(new float[] {2, -12, 9}, point(composed, 1, 0, 0), EPS);
		Matrix4 inPlace = new Matrix4(first);
		inPlace.multiplyBy(second);
		Vector2 v = Vector2.obtain(1, 0, 0);
		v.transform(inPlace);
		assertArrayEquals(new float[] {2, -12, 9}, xyz(v), EPS);
	}

	// The inverse, into another matrix or in place, and the inverse point transform undo the transform.
	@Test
	void matrix4InvertsRigidTransforms() {
		Matrix4 m = new Matrix4();
		m.setQuaternion(0.5f, 0.5f, 0.5f, 0.5f);
		m.translate(5, -7, 11);
		float[] p = point(m, 3, 4, 6);
		assertArrayEquals(new float[] {11, -4, 15}, p, EPS);
		Matrix4 inverse = new Matrix4();
		inverse.setToInverse(m);
		assertArrayEquals(new float[] {3, 4, 6}, point(inverse, p[0], p[1], p[2]), EPS);
		Matrix4 self = new Matrix4(m);
		self.setToInverse(self);
		assertArrayEquals(new float[] {3, 4, 6}, point(self, p[0], p[1], p[2]), EPS);
		m.inverseTransformPoint(p);
		assertArrayEquals(new float[] {3, 4, 6}, p, EPS);
	}

	// A vector rotated by a quaternion matches the quaternion's matrix; pooled quaternions are reset on reuse.
	@Test
	void vectorRotatesByQuaternion() {
		Quaternion.initPool(8);
		Quaternion q = Quaternion.obtain();
		q.setAxisAngle(0.6f, 0, 0.8f, 1.1f);
		Matrix4 m = new Matrix4();
		m.setAxisAngle(0.6f, 0, 0.8f, 1.1f);
		Vector2 v = Vector2.obtain(1, 2, 3);
		v.rotateByQuaternion(q);
		assertArrayEquals(point(m, 1, 2, 3), xyz(v), EPS);
		m.setQuaternion(q.x, q.y, q.z, q.w);
		float[] twice = point(m, v.x, v.y, v.z);
		v.rotateByQuaternion(q);
		assertArrayEquals(twice, xyz(v), EPS);
	}

	// A scene node's rotation and translation become its matrix; applyDualQuaternion builds the same one.
	@Test
	void snapshotBecomesMatrix() {
		SceneNode node = new SceneNode();
		Quaternion q = new Quaternion();
		q.setAxisAngle(0, 0, 1, QUARTER);
		node.setMaterial(q);
		node.translate(10, 20, 30);
		Matrix4 light = node.getLightData();
		assertArrayEquals(new float[] {10, 21, 30}, point(light, 1, 0, 0), EPS);
		Matrix4 applied = new Matrix4();
		applied.applyDualQuaternion(node.getWorldState());
		assertArrayEquals(point(light, 1, 2, 3), point(applied, 1, 2, 3), EPS);

		// detached, a root's child becomes a root where its parent put it
		SceneNode child = new SceneNode();
		child.parent = node;
		node.firstChild = child;
		node.detach();
		assertNull(child.parent);
		assertArrayEquals(new float[] {10, 21, 30}, point(child.getLightData(), 1, 0, 0), EPS);
	}

	// Sprite transforms read the float tables: a quarter turn turns a corner about the centre, and a full
	// turn (masked to index 0) gives the unrotated sprite.
	@Test
	void spriteTransformUsesTrigTable() {
		Matrix4 m = new Matrix4();
		m.setSpriteTransform(4096, 10, 10, 100, 200, 5);
		assertArrayEquals(new float[] {100, 200, 5}, point(m, 0.5f, 0.5f, 0), EPS);
		assertArrayEquals(new float[] {110, 210, 5}, point(m, 1, 0, 0), EPS);
		m.setSpriteTransform(16384, 10, 20, 100, 200, 5);
		assertArrayEquals(new float[] {110, 220, 5}, point(m, 1, 1, 0), EPS);
		m.setSpriteTransform(0, 10, 20, 100, 200, 5);
		assertArrayEquals(new float[] {110, 220, 5}, point(m, 1, 1, 0), EPS);
	}

	// The fixed-point tables are scaled by 16384 over a 16384-step turn; indices wrap.
	@Test
	void fixedPointTrigTables() {
		assertEquals(16384, TrigTables.sinTable[4096]);
		assertEquals(-16384, TrigTables.cosTable[8192]);
		assertEquals(0, TrigTables.sinTable[0]);
		assertEquals(QUARTER, TrigTables.indexToRadians(16384 + 4096), EPS);
	}

	// Matrix unpacks ARGB as (r, g, b, a) and is transformed by a column-major 4x4 matrix.
	@Test
	void matrixUnpacksColourAndTransforms() {
		Matrix c = new Matrix();
		c.setFromColor(0x80FF4000);
		assertArrayEquals(new float[] {1, 64 / 255f, 0, 128 / 255f}, new float[] {c.x, c.y, c.z, c.w}, EPS);
		ByteBuffer2 columns = new ByteBuffer2();
		columns.values = new float[] {1, 0, 0, 0, 2, 1, 0, 0, 0, 0, 1, 0, 5, 6, 7, 1};
		Matrix v = new Matrix(1, 2, 3, 1);
		v.transform(columns);
		assertArrayEquals(new float[] {10, 8, 10, 1}, new float[] {v.x, v.y, v.z, v.w}, EPS);
	}

	// The flag predicates that rest on FlagChecks.
	@Test
	void flagPredicates() {
		assertTrue(FlagTests.isInlinable(2048 | 32, 0));
		assertFalse(FlagTests.isInlinable(32, 0));
		assertTrue(FlagTests.isInlinable(2048 | 0x400, 0));
		assertFalse(FlagTests.isInlinable(2048 | 0x400, 1));
		assertTrue(FlagTests.hasFlagsOrFlags(0x10, 0));
		assertTrue(FlagTests.hasFlagsOrFlags(0x8, 0));
		assertTrue(FlagTests.hasFlagsOrFlags(0x220, 0));
		assertFalse(FlagTests.hasFlagsOrFlags(0x200, 0));
		assertTrue(FlagTests.isMaskedMatch(2048, 1));
		assertFalse(FlagTests.isMaskedMatch(2048, 0));
		assertFalse(FlagTests.isFinalAccessible(2048, 0));
		assertTrue(FlagTests.isBridgeLike(2048 | 8192, 1));
		assertTrue(FlagTests.isBridgeLike(2048 | 8192, 0));
		assertFalse(FlagTests.isBridgeLike(8192, 1));
	}
}
