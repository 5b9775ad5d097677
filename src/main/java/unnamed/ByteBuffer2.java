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
}
