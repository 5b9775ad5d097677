/*
 * Holds a 3x4 affine transform as twelve float fields and applies it to points and vectors.
 * Setters such as setIdentity, setQuaternion, setAxisAngle, setValues and setScale overwrite all
 * twelve entries. The rotate, scale, translate and multiplyBy methods compose a further transform
 * onto the existing one in place. The inverse helpers, transformVector and inverseTransformPoint
 * treat the upper 3x3 block as a pure rotation and use its transpose, so their results invert the
 * matrix only for rigid transforms. Output goes into float arrays that the caller passes in and
 * keeps.
 */
package unnamed;

final class Matrix4 {
	/**
	 * Decoded once in the static block; toString places it between the three rows.
	 */
	static final String separator;
	/**
	 * Each mRC field is row R, column C. As transformPoint shows, rows 0 to 2 produce the output
	 * x, y and z, and column 3 is the translation.
	 */
	float m21;
	float m20;
	float m22;
	float m10;
	float m12;
	float m11;
	float m01;
	float m03;
	float m02;
	float m00;
	float m13;
	float m23;
	/**
	 * An ordinary mutable instance built by the default constructor; it holds identity only while
	 * no caller writes to it.
	 */
	static Matrix4 IDENTITY;

	static {
		separator = decodeString(decodeChars(""));
		IDENTITY = new Matrix4();
	}

	/**
	 * Maps a point back into local space by subtracting the translation and then multiplying by
	 * the transpose of the 3x3 block. This undoes the rotation only when that block is
	 * orthonormal. array needs at least three slots.
	 */
	final void inverseTransformPoint(final float n, final float n2, final float n3, final float[] array) {
		final float n4 = n - this.m03;
		final float n5 = n2 - this.m13;
		final float n6 = n3 - this.m23;
		final float n7 = this.m00 * n4 + this.m10 * n5 + this.m20 * n6;
		final float n8 = this.m01 * n4 + this.m11 * n5 + this.m21 * n6;
		final float n9 = this.m02 * n4 + this.m12 * n5 + this.m22 * n6;
		// The int cast truncates toward zero before the value is stored back as a float, so 2.7
		// becomes 2.0 and -2.7 becomes -2.0.
		array[0] = (int)n7;
		array[1] = (int)n8;
		array[2] = (int)n9;
	}

	/**
	 * A one-character input gets an extra XOR with 0x40; longer inputs go to decodeString
	 * unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x40);
		}
		return chars;
	}

	public Matrix4() {
		this.setIdentity();
	}

	/**
	 * Each output coordinate is one matrix row dotted with (n, n2, n3, 1), so column 3 adds the
	 * translation. The inputs are plain arguments, so array is only written.
	 */
	final void transformPoint(final float n, final float n2, final float n3, final float[] array) {
		array[0] = this.m00 * n + this.m01 * n2 + this.m02 * n3 + this.m03;
		array[1] = this.m10 * n + this.m11 * n2 + this.m12 * n3 + this.m13;
		array[2] = this.m20 * n + this.m21 * n2 + this.m22 * n3 + this.m23;
	}

	/**
	 * XORs each char in place with one of five keys chosen by index mod 5, then returns the
	 * interned string; the passed array is modified.
	 */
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
				key = 105;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 64;
				break;
			}
			cur[idx] = (char)(c ^ key);
		}
		return new String(buf).intern();
	}

	/**
	 * Rodrigues rotation about the axis (n, n2, n3), which must be unit length, by n4 radians. For
	 * axis (0,0,1) and angle π/2: cos is 0 and sin is 1, giving m00=0, m01=-1, m10=1, m11=0 and
	 * m22=1. transformPoint then maps (1,0,0) to (0,1,0).
	 */
	final void setAxisAngle(final float n, final float n2, final float n3, final float n4) {
		final float n5 = (float)Math.cos(n4);
		final float n6 = (float)Math.sin(n4);
		final float n7 = 1.0f - n5;
		this.m00 = n5 + n * n * n7;
		this.m01 = n * n2 * n7 - n3 * n6;
		this.m02 = n * n3 * n7 + n2 * n6;
		this.m10 = n * n2 * n7 + n3 * n6;
		this.m11 = n5 + n2 * n2 * n7;
		this.m12 = n2 * n3 * n7 - n * n6;
		this.m20 = n * n3 * n7 - n2 * n6;
		this.m21 = n2 * n3 * n7 + n * n6;
		this.m22 = n5 + n3 * n3 * n7;
		// Translation is cleared, so any earlier offset is lost.
		this.m23 = this.m13 = this.m03 = 0.0f;
	}

	/**
	 * Writes the rigid inverse of matrix4: the 3x3 block is transposed and the new translation is
	 * -(Rᵀ·t). For a pure translation by (5,0,0), the block stays identity and m03 becomes -5.
	 */
	final void setToInverse(final Matrix4 matrix4) {
		// If matrix4 were this, the else branch would read fields it had already overwritten (m10
		// would take the new m01), so the in-place swap is used instead.
		if (matrix4 == this) {
			this.invertInPlace();
		}
		else {
			this.m00 = matrix4.m00;
			this.m01 = matrix4.m10;
			this.m02 = matrix4.m20;
			this.m10 = matrix4.m01;
			this.m11 = matrix4.m11;
			this.m12 = matrix4.m21;
			this.m20 = matrix4.m02;
			this.m21 = matrix4.m12;
			this.m22 = matrix4.m22;
			// These sums read the freshly transposed this.m00 to this.m22, so they must follow the
			// 3x3 copy.
			this.m03 = -(matrix4.m03 * this.m00 + matrix4.m13 * this.m01 + matrix4.m23 * this.m02);
			this.m13 = -(matrix4.m03 * this.m10 + matrix4.m13 * this.m11 + matrix4.m23 * this.m12);
			this.m23 = -(matrix4.m03 * this.m20 + matrix4.m13 * this.m21 + matrix4.m23 * this.m22);
		}
	}

	final void set(final Matrix4 matrix4) {
		this.m00 = matrix4.m00;
		this.m01 = matrix4.m01;
		this.m02 = matrix4.m02;
		this.m03 = matrix4.m03;
		this.m10 = matrix4.m10;
		this.m11 = matrix4.m11;
		this.m12 = matrix4.m12;
		this.m13 = matrix4.m13;
		this.m20 = matrix4.m20;
		this.m21 = matrix4.m21;
		this.m22 = matrix4.m22;
		this.m23 = matrix4.m23;
	}

	@Override
	public final String toString() {
		// Each row prints its four entries separated by commas.
		return String.valueOf(this.m00) + "," + this.m01 + "," + this.m02 + "," + this.m03 + Matrix4.separator + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + Matrix4.separator + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
	}

	/**
	 * Builds the rotation from joint.transform in homogeneous form; for example m00 = w²+x²-y²-z²,
	 * which equals 1-2(y²+z²) only for a unit quaternion. A quaternion with squared length 4 gives
	 * a 3x3 block scaled by 4. The translation is copied from joint.bounds.
	 */
	final void setFromDualQuaternion(final StateSnapshot joint) {
		final float mul = joint.transform.w * joint.transform.w;
		final float mul2 = joint.transform.w * joint.transform.x;
		final float mul3 = joint.transform.w * joint.transform.y;
		final float mul4 = joint.transform.w * joint.transform.z;
		final float mul5 = joint.transform.x * joint.transform.x;
		final float mul6 = joint.transform.x * joint.transform.y;
		final float mul7 = joint.transform.x * joint.transform.z;
		final float mul8 = joint.transform.y * joint.transform.y;
		final float mul9 = joint.transform.y * joint.transform.z;
		final float mul10 = joint.transform.z * joint.transform.z;
		this.m00 = mul5 + mul - mul10 - mul8;
		// Adding mul6 + mul4 twice gives 2(xy + wz), the same entry setQuaternion writes.
		this.m10 = mul6 + mul4 + mul6 + mul4;
		this.m20 = mul7 - mul3 - mul3 + mul7;
		this.m01 = mul6 - mul4 - mul4 + mul6;
		this.m11 = mul8 + mul - mul5 - mul10;
		this.m21 = mul9 + mul2 + mul9 + mul2;
		this.m02 = mul7 + mul3 + mul7 + mul3;
		this.m12 = mul9 - mul2 - mul2 + mul9;
		this.m22 = mul10 + mul - mul8 - mul5;
		this.m03 = joint.bounds.x;
		this.m13 = joint.bounds.y;
		this.m23 = joint.bounds.z;
	}

	/**
	 * The argument order matches setQuaternion(x, y, z, w).
	 */
	private final void applyQuaternion(final Quaternion quaternion) {
		this.setQuaternion(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
	}

	Matrix4(final Matrix4 matrix4) {
		this.set(matrix4);
	}

	private final void translate(final Vector2 vector2) {
		this.translate(vector2.x, vector2.y, vector2.z);
	}

	/**
	 * Fills the 3x3 block column by column: n, n2 and n3 become column 0 (m00, m10, m20), n4 to n6
	 * column 1, and n7 to n9 column 2. The translation is reset to zero.
	 */
	final void setValues(final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final float n8, final float n9) {
		this.m03 = 0.0f;
		this.m02 = n7;
		this.m01 = n4;
		this.m00 = n;
		this.m13 = 0.0f;
		this.m12 = n8;
		this.m11 = n5;
		this.m10 = n2;
		this.m23 = 0.0f;
		this.m22 = n9;
		this.m21 = n6;
		this.m20 = n3;
	}

	/**
	 * Scales each whole row, translation included, so the scale applies after the existing
	 * transform. For example, scale(2, 1, 1) on a matrix that translates by (3,0,0) changes that
	 * translation to (6,0,0).
	 */
	final void scale(final float n, final float n2, final float n3) {
		this.m00 *= n;
		this.m01 *= n;
		this.m02 *= n;
		this.m03 *= n;
		this.m10 *= n2;
		this.m11 *= n2;
		this.m12 *= n2;
		this.m13 *= n2;
		this.m20 *= n3;
		this.m21 *= n3;
		this.m22 *= n3;
		this.m23 *= n3;
	}

	/**
	 * Builds the same rotation as setAxisAngle in n8 to n16 and left-multiplies it onto this. The
	 * rotation therefore applies after the existing transform and also turns the translation
	 * column.
	 */
	final void rotate(final float n, final float n2, final float n3, final float n4) {
		final float n5 = (float)Math.cos(n4);
		final float n6 = (float)Math.sin(n4);
		final float n7 = 1.0f - n5;
		final float n8 = n5 + n * n * n7;
		final float n9 = n * n2 * n7 + n3 * n6;
		final float n10 = n * n3 * n7 - n2 * n6;
		final float n11 = n * n2 * n7 - n3 * n6;
		final float n12 = n5 + n2 * n2 * n7;
		final float n13 = n2 * n3 * n7 + n * n6;
		final float n14 = n * n3 * n7 + n2 * n6;
		final float n15 = n2 * n3 * n7 - n * n6;
		final float n16 = n5 + n3 * n3 * n7;
		// All twelve old entries are cached first because each new entry reads three old ones from
		// the same column.
		final float n17 = this.m00;
		final float m10 = this.m10;
		final float m11 = this.m01;
		final float m12 = this.m11;
		final float m13 = this.m02;
		final float m14 = this.m12;
		final float m15 = this.m03;
		final float m16 = this.m13;
		final float m17 = this.m20;
		final float m18 = this.m21;
		final float m19 = this.m22;
		final float m20 = this.m23;
		this.m00 = n17 * n8 + m10 * n11 + m17 * n14;
		this.m10 = n17 * n9 + m10 * n12 + m17 * n15;
		this.m20 = n17 * n10 + m10 * n13 + m17 * n16;
		this.m01 = m11 * n8 + m12 * n11 + m18 * n14;
		this.m11 = m11 * n9 + m12 * n12 + m18 * n15;
		this.m21 = m11 * n10 + m12 * n13 + m18 * n16;
		this.m02 = m13 * n8 + m14 * n11 + m19 * n14;
		this.m12 = m13 * n9 + m14 * n12 + m19 * n15;
		this.m22 = m13 * n10 + m14 * n13 + m19 * n16;
		this.m03 = m15 * n8 + m16 * n11 + m20 * n14;
		this.m13 = m15 * n9 + m16 * n12 + m20 * n15;
		this.m23 = m15 * n10 + m16 * n13 + m20 * n16;
	}

	// The angle indexes the shared sine and cosine tables (14-bit range).
	final void setSpriteTransform(final int n, int n2, int n3, final float n4, final float n5, final float n6) {
		// An angle of zero skips the table lookups. Otherwise the 2x2 block is the table rotation,
		// with column 0 scaled by 2*n2 and column 1 by 2*n3. z passes through unchanged and is
		// offset by n6.
		if (n != 0) {
			// Masking with 0x3FFF maps any int, negative ones included, into 0..16383, so angles
			// wrap instead of throwing.
			final float n7 = TrigTable.cosTable[n & 0x3FFF];
			final float n8 = TrigTable.sinTable[n & 0x3FFF];
			this.m22 = 1.0f;
			this.m12 = 0.0f;
			this.m02 = 0.0f;
			this.m21 = 0.0f;
			this.m20 = 0.0f;
			this.m11 = 2.0f * n7 * n3;
			this.m00 = 2.0f * n7 * n2;
			this.m10 = 2.0f * n8 * n2;
			this.m01 = -2.0f * n8 * n3;
			this.m03 = 2 * n2 * (0.5f * n8 - 0.5f * n7) + n4;
			this.m13 = 2 * n3 * (-0.5f * n8 - 0.5f * n7) + n5;
			this.m23 = n6;
		}
		else {
			// Axis-aligned case: (0.5, 0.5) maps to (n4, n5) and (0, 0) maps to (n4-n2, n5-n3).
			// With n2=10, n3=5, n4=100 and n5=50, the unit square spans x 90..110 and y 45..55.
			final int n9 = 2;
			this.m11 = (n9 * n3);
			this.m00 = (n9 * n2);
			this.m22 = 1.0f;
			this.m12 = 0.0f;
			this.m02 = 0.0f;
			this.m21 = 0.0f;
			this.m20 = 0.0f;
			this.m10 = 0.0f;
			this.m01 = 0.0f;
			this.m03 = n4 - n2;
			this.m13 = n5 - n3;
			this.m23 = n6;
		}
	}

	/**
	 * Returns the same array it filled, so calls can be chained.
	 */
	final float[] getTranslation(final float[] array) {
		array[0] = this.m03;
		array[1] = this.m13;
		array[2] = this.m23;
		return array;
	}

	/**
	 * Gives the same rigid inverse as setToInverse, but on this: swapping each off-diagonal pair
	 * transposes the 3x3 block, then the translation becomes -(Rᵀ·t).
	 */
	final void invertInPlace() {
		// m03 and m13 are saved because each is overwritten before later rows read it. m23 needs
		// no copy because its own row writes it last.
		final float m03 = this.m03;
		final float m4 = this.m13;
		final float m5 = this.m01;
		this.m01 = this.m10;
		this.m10 = m5;
		final float m6 = this.m02;
		this.m02 = this.m20;
		this.m20 = m6;
		final float m7 = this.m12;
		this.m12 = this.m21;
		this.m21 = m7;
		this.m03 = -(m03 * this.m00 + m4 * this.m01 + this.m23 * this.m02);
		this.m13 = -(m03 * this.m10 + m4 * this.m11 + this.m23 * this.m12);
		this.m23 = -(m03 * this.m20 + m4 * this.m21 + this.m23 * this.m22);
	}

	/**
	 * setQuaternion zeroes the translation, so translate sets it to joint.bounds rather than
	 * adding to an old value. Unlike setFromDualQuaternion, this path uses the unit-quaternion
	 * formula.
	 */
	final void applyDualQuaternion(final StateSnapshot joint) {
		this.applyQuaternion(joint.transform);
		this.translate(joint.bounds);
	}

	final void setIdentity() {
		this.m23 = 0.0f;
		this.m13 = 0.0f;
		this.m03 = 0.0f;
		this.m12 = 0.0f;
		this.m02 = 0.0f;
		this.m21 = 0.0f;
		this.m01 = 0.0f;
		this.m20 = 0.0f;
		this.m10 = 0.0f;
		this.m22 = 1.0f;
		this.m11 = 1.0f;
		this.m00 = 1.0f;
	}

	/**
	 * Replaces this with matrix4 × this, so this transform applies first and matrix4 second. If
	 * this translates by (1,0,0) and matrix4 is setScale(2,2,2), the new m03 is 1·2 = 2.
	 */
	final void multiplyBy(final Matrix4 matrix4) {
		// Old entries are cached because later rows still read values that earlier rows have
		// rewritten.
		final float m00 = this.m00;
		final float m01 = this.m10;
		final float m02 = this.m01;
		final float m03 = this.m11;
		final float m04 = this.m02;
		final float m05 = this.m12;
		final float m6 = this.m03;
		final float m7 = this.m13;
		final float m8 = this.m20;
		final float m9 = this.m21;
		final float m10 = this.m22;
		final float m11 = this.m23;
		this.m00 = m00 * matrix4.m00 + m01 * matrix4.m01 + m8 * matrix4.m02;
		this.m10 = m00 * matrix4.m10 + m01 * matrix4.m11 + m8 * matrix4.m12;
		this.m20 = m00 * matrix4.m20 + m01 * matrix4.m21 + m8 * matrix4.m22;
		this.m01 = m02 * matrix4.m00 + m03 * matrix4.m01 + m9 * matrix4.m02;
		this.m11 = m02 * matrix4.m10 + m03 * matrix4.m11 + m9 * matrix4.m12;
		this.m21 = m02 * matrix4.m20 + m03 * matrix4.m21 + m9 * matrix4.m22;
		this.m02 = m04 * matrix4.m00 + m05 * matrix4.m01 + m10 * matrix4.m02;
		this.m12 = m04 * matrix4.m10 + m05 * matrix4.m11 + m10 * matrix4.m12;
		this.m22 = m04 * matrix4.m20 + m05 * matrix4.m21 + m10 * matrix4.m22;
		this.m03 = m6 * matrix4.m00 + m7 * matrix4.m01 + m11 * matrix4.m02 + matrix4.m03;
		this.m13 = m6 * matrix4.m10 + m7 * matrix4.m11 + m11 * matrix4.m12 + matrix4.m13;
		this.m23 = m6 * matrix4.m20 + m7 * matrix4.m21 + m11 * matrix4.m22 + matrix4.m23;
	}

	/**
	 * Standard unit-quaternion rotation from arguments (x, y, z, w), with the translation cleared.
	 * For (0, 0, 0.7071, 0.7071), z·z and z·w are about 0.5, giving m00=0, m01=-1, m10=1 and
	 * m22=1. That is a quarter turn about z, the same as setAxisAngle(0, 0, 1, π/2).
	 */
	final void setQuaternion(final float n, final float n2, final float n3, final float n4) {
		final float n5 = n * n;
		final float n6 = n * n2;
		final float n7 = n * n3;
		final float n8 = n * n4;
		final float n9 = n2 * n2;
		final float n10 = n2 * n3;
		final float n11 = n2 * n4;
		final float n12 = n3 * n3;
		final float n13 = n3 * n4;
		this.m00 = 1.0f - 2.0f * (n9 + n12);
		this.m01 = 2.0f * (n6 - n13);
		this.m02 = 2.0f * (n7 + n11);
		this.m10 = 2.0f * (n6 + n13);
		this.m11 = 1.0f - 2.0f * (n5 + n12);
		this.m12 = 2.0f * (n10 - n8);
		this.m20 = 2.0f * (n7 - n11);
		this.m21 = 2.0f * (n10 + n8);
		this.m22 = 1.0f - 2.0f * (n5 + n9);
		this.m23 = (this.m13 = (this.m03 = 0.0f));
	}

	/**
	 * Stores matrix5 × matrix4, so a point passes through matrix4 first and matrix5 second. Fields
	 * of this are written while both arguments are still being read, so this must be neither
	 * argument.
	 */
	final void multiplyFrom(final Matrix4 matrix4, final Matrix4 matrix5) {
		this.m00 = matrix4.m00 * matrix5.m00 + matrix4.m10 * matrix5.m01 + matrix4.m20 * matrix5.m02;
		this.m10 = matrix4.m00 * matrix5.m10 + matrix4.m10 * matrix5.m11 + matrix4.m20 * matrix5.m12;
		this.m20 = matrix4.m00 * matrix5.m20 + matrix4.m10 * matrix5.m21 + matrix4.m20 * matrix5.m22;
		this.m01 = matrix4.m01 * matrix5.m00 + matrix4.m11 * matrix5.m01 + matrix4.m21 * matrix5.m02;
		this.m11 = matrix4.m01 * matrix5.m10 + matrix4.m11 * matrix5.m11 + matrix4.m21 * matrix5.m12;
		this.m21 = matrix4.m01 * matrix5.m20 + matrix4.m11 * matrix5.m21 + matrix4.m21 * matrix5.m22;
		this.m02 = matrix4.m02 * matrix5.m00 + matrix4.m12 * matrix5.m01 + matrix4.m22 * matrix5.m02;
		this.m12 = matrix4.m02 * matrix5.m10 + matrix4.m12 * matrix5.m11 + matrix4.m22 * matrix5.m12;
		this.m22 = matrix4.m02 * matrix5.m20 + matrix4.m12 * matrix5.m21 + matrix4.m22 * matrix5.m22;
		this.m03 = matrix4.m03 * matrix5.m00 + matrix4.m13 * matrix5.m01 + matrix4.m23 * matrix5.m02 + matrix5.m03;
		this.m13 = matrix4.m03 * matrix5.m10 + matrix4.m13 * matrix5.m11 + matrix4.m23 * matrix5.m12 + matrix5.m13;
		this.m23 = matrix4.m03 * matrix5.m20 + matrix4.m13 * matrix5.m21 + matrix4.m23 * matrix5.m22 + matrix5.m23;
	}

	/**
	 * Touches only the translation column, so the offset applies after the existing rotation and
	 * scale.
	 */
	final void translate(final float n, final float n2, final float n3) {
		this.m03 += n;
		this.m13 += n2;
		this.m23 += n3;
	}

	final void setTranslation(final float n, final float n2, final float n3) {
		this.m12 = 0.0f;
		this.m02 = 0.0f;
		this.m21 = 0.0f;
		this.m01 = 0.0f;
		this.m20 = 0.0f;
		this.m10 = 0.0f;
		this.m22 = 1.0f;
		this.m11 = 1.0f;
		this.m00 = 1.0f;
		this.m03 = n;
		this.m13 = n2;
		this.m23 = n3;
	}

	final void setScale(final float n, final float n2, final float n3) {
		this.m00 = n;
		this.m01 = 0.0f;
		this.m02 = 0.0f;
		this.m03 = 0.0f;
		this.m10 = 0.0f;
		this.m11 = n2;
		this.m12 = 0.0f;
		this.m13 = 0.0f;
		this.m20 = 0.0f;
		this.m21 = 0.0f;
		this.m22 = n3;
		this.m23 = 0.0f;
	}

	/**
	 * Multiplies by the transpose of the 3x3 block and ignores the translation. For an orthonormal
	 * block this is the inverse rotation of a direction. The components are cached first because
	 * array is both input and output.
	 */
	final void transformVector(final float[] array) {
		final float n = array[0];
		final float n2 = array[1];
		final float n3 = array[2];
		array[0] = this.m00 * n + this.m10 * n2 + this.m20 * n3;
		array[1] = this.m01 * n + this.m11 * n2 + this.m21 * n3;
		array[2] = this.m02 * n + this.m12 * n2 + this.m22 * n3;
	}

	/**
	 * In-place form of the four-argument inverseTransformPoint, with the same truncation toward
	 * zero.
	 */
	final void inverseTransformPoint(final float[] array) {
		final float n = array[0] - this.m03;
		final float n2 = array[1] - this.m13;
		final float n3 = array[2] - this.m23;
		final float n4 = this.m00 * n + this.m10 * n2 + this.m20 * n3;
		final float n5 = this.m01 * n + this.m11 * n2 + this.m21 * n3;
		final float n6 = this.m02 * n + this.m12 * n2 + this.m22 * n3;
		array[0] = (int)n4;
		array[1] = (int)n5;
		array[2] = (int)n6;
	}
}
