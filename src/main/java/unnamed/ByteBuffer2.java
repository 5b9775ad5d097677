package unnamed;

/**
 * A 4x4 matrix, row by row, a point times the matrix: the translation is in 12, 13 and 14. It
 * starts as the identity.
 */
final class ByteBuffer2 {
	// The identity, for a matrix that leaves points as they are.
	static final ByteBuffer2 DEFAULT = new ByteBuffer2();

	float[] values = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	// Back to the identity.
	final void clear() {
		setScale(1.0F, 1.0F, 1.0F, 1.0F);
	}

	// A scale along each axis, without translation.
	final void setScale(float x, float y, float z, float w) {
		java.util.Arrays.fill(values, 0.0F);
		values[0] = x;
		values[5] = y;
		values[10] = z;
		values[15] = w;
	}

	final void set(ByteBuffer2 matrix) {
		System.arraycopy(matrix.values, 0, values, 0, 16);
	}

	// This matrix, then the other: a point times the result is the point times this, times the other.
	final void multiply(ByteBuffer2 other) {
		float[] product = new float[16];
		for (int row = 0; row < 4; row++)
			for (int column = 0; column < 4; column++)
				for (int i = 0; i < 4; i++)
					product[row * 4 + column] += values[row * 4 + i] * other.values[i * 4 + column];
		values = product;
	}

	// The matrix's values row by row, the last row 0, 0, 0, 1.
	final void set(Matrix4 m) {
		float[] v = values;
		v[0] = m.m00; v[1] = m.m01; v[2] = m.m02; v[3] = m.m03;
		v[4] = m.m10; v[5] = m.m11; v[6] = m.m12; v[7] = m.m13;
		v[8] = m.m20; v[9] = m.m21; v[10] = m.m22; v[11] = m.m23;
		v[12] = 0; v[13] = 0; v[14] = 0; v[15] = 1;
	}
}
