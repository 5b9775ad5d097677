/*
 * Holds three mutable float components, with in-place arithmetic, affine and quaternion
 * transforms, and a static free list for reuse. obtain and obtainCopy pop a pooled instance when
 * one is free and otherwise allocate; recycle pushes an instance back if room remains. All three
 * lock on the pool array. Until initPool sets a capacity, every obtain allocates and recycle keeps
 * nothing. A recycled vector must not be used again, because a later obtain hands out the same
 * object.
 */
package unnamed;

final class Vector2 {
	float x;
	float y;
	float z;
	/**
	 * Slots 0 to poolSize-1 hold free instances, and the top one is pool[poolSize-1].
	 */
	private static Vector2[] pool;
	private static int poolSize;
	private static int poolCapacity;
	private static final String separator;

	static {
		separator = decodeString(decodeChars(""));
		new Vector2(0.0f, 0.0f, 0.0f);
		pool = new Vector2[0];
	}

	final void set(final float x, final float y, final float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private final void subtractVector(final Vector2 vector2) {
		x -= vector2.x;
		y -= vector2.y;
		z -= vector2.z;
	}

	final float length() {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	final void add(final Vector2 vector2) {
		x += vector2.x;
		y += vector2.y;
		z += vector2.z;
	}

	final void negate() {
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
	}

	/**
	 * x and y are cached so that their new values do not feed the later rows. z is read from the
	 * field, which stays unchanged until the last line.
	 */
	final void transform(final Matrix4 matrix4) {
		final float x = this.x;
		final float y = this.y;
		this.x = matrix4.m00 * x + matrix4.m01 * y + matrix4.m02 * z + matrix4.m03;
		this.y = matrix4.m10 * x + matrix4.m11 * y + matrix4.m12 * z + matrix4.m13;
		this.z = matrix4.m20 * x + matrix4.m21 * y + matrix4.m22 * z + matrix4.m23;
	}

	Vector2(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// Reuses a pooled instance when one is available.
	static final Vector2 obtain(final float n, final float n2, final float n3) {
		synchronized (pool) {
			if (poolSize == 0) {
				return new Vector2(n, n2, n3);
			}
			// Decrementing first reuses the top free slot. The slot keeps its reference until the
			// next recycle overwrites it.
			pool[--poolSize].set(n, n2, n3);
			return pool[poolSize];
		}
	}

	final void subtract(final float n, final float n2, final float n3) {
		x -= n;
		y -= n2;
		z -= n3;
	}

	private Vector2(final Vector2 vector2) {
		this.x = vector2.x;
		this.y = vector2.y;
		this.z = vector2.z;
	}

	/**
	 * A one-character string gets an extra XOR with 0x5E.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x5E);
		}
		return chars;
	}

	@Override
	public final String toString() {
		return String.valueOf(x) +
				Vector2.separator +
				y +
				Vector2.separator +
				z;
	}

	/**
	 * Returns a pooled copy of vector2 minus vector1. Neither argument changes, and the caller may
	 * recycle the result.
	 */
	static final Vector2 difference(final Vector2 vector2, final Vector2 vector1) {
		final Vector2 obtainCopy = obtainCopy(vector2);
		obtainCopy.subtractVector(vector1);
		return obtainCopy;
	}

	final void copyFrom(final Vector2 vector2) {
		this.set(vector2.x, vector2.y, vector2.z);
	}

	/**
	 * Like transform, but without the translation column, so it suits directions.
	 */
	final void rotateBy(final Matrix4 matrix4) {
		final float x = this.x;
		final float y = this.y;
		this.x = matrix4.m00 * x + matrix4.m01 * y + matrix4.m02 * z;
		this.y = matrix4.m10 * x + matrix4.m11 * y + matrix4.m12 * z;
		this.z = matrix4.m20 * x + matrix4.m21 * y + matrix4.m22 * z;
	}

	public Vector2() {
	}

	/**
	 * Replaces the pool with an empty array of the given size; any instances pooled before are
	 * dropped.
	 */
	static final void initPool(final int capacity) {
		poolCapacity = capacity;
		pool = new Vector2[capacity];
		poolSize = 0;
	}

	private static String decodeString(char[] cs) {
		int length = cs.length;
		char[] buf = cs;
		for (int i = 0; (length = length) > i; ++i) {
			char[] cur = buf;
			int idx = i;
			char c = cur[idx];
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 94;
				break;
			}
			cur[idx] = (char)(c ^ key);
		}
		return new String(buf).intern();
	}

	static final Vector2 obtainCopy(final Vector2 vector2) {
		synchronized (pool) {
			if (poolSize == 0) {
				return new Vector2(vector2);
			}
			pool[--poolSize].copyFrom(vector2);
			return pool[poolSize];
		}
	}

	/**
	 * Treats this as the pure quaternion (x, y, z, 0) and multiplies the conjugate of the given
	 * quaternion by it. It then calls multiply with that quaternion on the product and keeps the
	 * vector part. The three temporaries go back to their pool after the result is copied out.
	 */
	final void rotateByQuaternion(final Quaternion quaternion) {
		final Quaternion c = Quaternion.obtain(x, y, z, 0.0f);
		final Quaternion cpy = Quaternion.conjugateCopy(quaternion);
		final Quaternion m = Quaternion.multiplyCopy(cpy, c);
		m.multiply(quaternion);
		this.set(m.x, m.y, m.z);
		c.release();
		cpy.release();
		m.release();
	}

	// Returns this instance to the pool if there is room left.
	final void recycle() {
		synchronized (pool) {
			// Stops one short of capacity: with capacity 4, at most three instances are kept, and
			// with capacity 0 nothing is kept. When the pool is full, the instance is silently
			// dropped.
			if (poolSize < poolCapacity - 1) {
				pool[poolSize++] = this;
			}
		}
	}
}
