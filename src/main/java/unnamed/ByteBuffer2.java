package unnamed;

/**
 * A 4x4 matrix, row by row: setFrom and the Direct3D toolkit put the translation in the last row
 * (a point times the matrix), set puts it in the last column.
 */
final class ByteBuffer2 {
	// The identity, for a matrix that leaves points as they are.
	static final ByteBuffer2 DEFAULT = new ByteBuffer2();

	/**
	 * Starts as the identity. Indices 0, 5, 10 and 15 are the diagonal.
	 */
	float[] values = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	// Back to the identity.
	final void clear() {
		// clear and setIdentity both rebuild the identity through setScale.
		setScale(1.0F, 1.0F, 1.0F, 1.0F);
	}

	// A scale along each axis, without translation.
	final void setScale(float x, float y, float z, float w) {
		// Zeroes the whole array first, so no earlier translation or other off-diagonal value
		// remains.
		java.util.Arrays.fill(values, 0.0F);
		values[0] = x;
		values[5] = y;
		values[10] = z;
		values[15] = w;
	}

	// The affine transform as rows: a point times this matrix is the transform of the point.
	final void setFrom(Matrix4 transform) {
		float[] v = values;
		// Transposed: m03, m13 and m23 end up in 12, 13 and 14, the last row.
		v[0] = transform.m00; v[1] = transform.m10; v[2] = transform.m20; v[3] = 0.0f;
		v[4] = transform.m01; v[5] = transform.m11; v[6] = transform.m21; v[7] = 0.0f;
		v[8] = transform.m02; v[9] = transform.m12; v[10] = transform.m22; v[11] = 0.0f;
		v[12] = transform.m03; v[13] = transform.m13; v[14] = transform.m23; v[15] = 1.0f;
	}

	final void copyFrom(ByteBuffer2 matrix) {
		// Copies the values. The two matrices keep separate arrays afterwards.
		System.arraycopy(matrix.values, 0, values, 0, 16);
	}

	final float[] copyTo(float[] out) {
		System.arraycopy(values, 0, out, 0, 16);
		return out;
	}

	final float[] toArray(float[] out) {
		// The same as copyTo. out must hold 16 floats.
		return copyTo(out);
	}

	// The first three values of the first three rows, for a 3x3 matrix.
	final float[] toArray3x3(float[] out) {
		// Skips each row's fourth value. Row 1's values 4 to 6 go to out[3] to out[5].
		for (int row = 0; row < 3; row++)
			System.arraycopy(values, row * 4, out, row * 3, 3);
		return out;
	}

	// The first two rows, for the constants of a two-row matrix.
	final float[] toArrayPacked(float[] out) {
		// Values 0 to 7, the first two rows. out needs 8 floats.
		System.arraycopy(values, 0, out, 0, 8);
		return out;
	}

	// For projected texture coordinates: the device divides by the third coordinate, so the last
	// column goes in place of the third.
	final float[] copyProjectedTo(float[] out) {
		copyTo(out);
		for (int row = 0; row < 4; row++) {
			// Column 3 moves into column 2 and column 3 becomes 0. Row 0's values[3] goes to
			// out[2], for example.
			out[row * 4 + 2] = values[row * 4 + 3];
			out[row * 4 + 3] = 0.0f;
		}
		return out;
	}

	// This matrix times the other.
	final void multiplyBy(ByteBuffer2 other) {
		// Writes into a new array, so other may be this matrix without its inputs changing
		// mid-product. Any array taken from values earlier stops tracking the matrix.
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
		// Zeroes the last row's first three values, so no translation sits in row 3.
		v[12] = 0; v[13] = 0; v[14] = 0; v[15] = 1;
	}

	// Turns the matrix into its inverse (by cofactors; a singular matrix is left as it is).
	final void invert() {
		float[] m = values, inv = new float[16];
		for (int i = 0; i < 16; i++) {
			// The minor drops row col and column row. That stores the adjugate, the transposed
			// cofactors, directly.
			int row = i / 4, col = i % 4;
			float[] minor = new float[9];
			int n = 0;
			for (int r = 0; r < 4; r++)
				for (int c = 0; c < 4; c++)
					if (r != col && c != row)
						minor[n++] = m[r * 4 + c];
			float det3 = minor[0] * (minor[4] * minor[8] - minor[5] * minor[7]) - minor[1] * (minor[3] * minor[8] - minor[5] * minor[6]) + minor[2] * (minor[3] * minor[7] - minor[4] * minor[6]);
			inv[i] = ((row + col) % 2 == 0 ? 1 : -1) * det3;
		}
		// Expands along the first row, whose cofactors are in the adjugate's first column.
		float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		// Only an exact 0 is refused. A nearly singular matrix is still divided, possibly into
		// huge values.
		if (det == 0.0F)
			return;
		for (int i = 0; i < 16; i++)
			m[i] = inv[i] / det;
	}

	final void setIdentity() {
		setScale(1.0F, 1.0F, 1.0F, 1.0F);
	}

	// This matrix becomes the first times the second.
	final void multiply(ByteBuffer2 first, ByteBuffer2 second) {
		// A new array, so first or second may be this matrix itself.
		float[] product = new float[16];
		for (int row = 0; row < 4; row++)
			for (int column = 0; column < 4; column++)
				for (int i = 0; i < 4; i++)
					product[row * 4 + column] += first.values[row * 4 + i] * second.values[i * 4 + column];
		values = product;
	}

	// The translation, in the last row.
	final void setTranslation(float[] translation) {
		// Sets values 12 to 14 only. The array needs at least 3 entries, and value 15 stays as it
		// was.
		System.arraycopy(translation, 0, values, 12, 3);
	}
}
