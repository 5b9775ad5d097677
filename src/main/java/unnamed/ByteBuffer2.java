package unnamed;

final class ByteBuffer2 {
	float[] values = new float[16];

	// The matrix's values row by row, the last row 0, 0, 0, 1.
	final void set(Matrix4 m) {
		float[] v = values;
		v[0] = m.m00; v[1] = m.m01; v[2] = m.m02; v[3] = m.m03;
		v[4] = m.m10; v[5] = m.m11; v[6] = m.m12; v[7] = m.m13;
		v[8] = m.m20; v[9] = m.m21; v[10] = m.m22; v[11] = m.m23;
		v[12] = 0; v[13] = 0; v[14] = 0; v[15] = 1;
	}

	static final ByteBuffer2 IDENTITY = new ByteBuffer2();

	static {
		IDENTITY.setIdentity();
	}

	final void set(ByteBuffer2 m) {
		System.arraycopy(m.values, 0, values, 0, 16);
	}

	final void setIdentity() {
		setScale(1.0F, 1.0F, 1.0F, 1.0F);
	}

	// A scale along each axis, nothing else.
	final void setScale(float x, float y, float z, float w) {
		java.util.Arrays.fill(values, 0.0F);
		values[0] = x;
		values[5] = y;
		values[10] = z;
		values[15] = w;
	}

	// Turns the matrix into its inverse (by cofactors; a singular matrix is left as it is).
	final void invert() {
		float[] m = values, inv = new float[16];
		for (int i = 0; i < 16; i++) {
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
		float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		if (det == 0.0F)
			return;
		for (int i = 0; i < 16; i++)
			m[i] = inv[i] / det;
	}
}
