/*
 * Holds four floats x, y, z and w, which can be set, copied, scaled, negated, filled from a packed
 * colour, or replaced by their product with a 16-value matrix. Every operation changes the
 * instance in place, and the no-argument constructor starts at all zeros.
 */
package unnamed;

final class Matrix
{

	float x;
	float y;
	float z;
	float w;

	final void copyFrom(Matrix a)
	{
		this.set(a.x, a.y, a.z, a.w);
	}

	final void scale(float s)
	{
		this.x *= s;
		this.y *= s;
		this.z *= s;
		this.w *= s;
	}

	public Matrix()
	{
		this.reset();
	}

	final void negate()
	{
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
		this.w = -this.w;
	}

	Matrix(float _x, float _y, float _z, float _w)
	{
		this.set(_x, _y, _z, _w);
	}

	final void set(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Resets all the values to zero.
	 */
	private final void reset()
	{
		this.x = this.y = this.z = this.w = 0;
	}

	/**
	 * Red from bits 16–23 goes to x, green from 8–15 to y, blue from 0–7 to z and alpha from 24–31
	 * to w, each times about 1/255. For example, 0x80FF0000 gives 1.0, 0, 0 and about 0.502.
	 */
	final void setFromColor(int color)
	{
		this.set((float)((color >> 16 & 255) * 0.003921569f), 
            ((float)(color >> 8 & 255) * 0.003921569f),
            ((float)(color >> 0 & 255) * 0.003921569f),
            ((float)(color >> 24 & 255) * 0.003921569f));
	}

	@Override
  public final String toString()
	{
		return this.x + "," + this.y + "," + this.z + "," + this.w;
	}

	final void transform(ByteBuffer2 matrix)
	{

		// The old components are saved first because each new one is built from all four old ones;
		// updating x in place would corrupt y, z and w.
		float oldX = this.x;
		float oldY = this.y;
		float oldZ = this.z;
		float oldW = this.w;
		
	  // Group j of values (entries 4j to 4j+3) multiplies old component j, so with w at 1, values
	  // 12 to 14 act as a translation.
	  this.x = matrix.values[0] * oldX + matrix.values[4] * oldY + matrix.values[8] * oldZ + matrix.values[12] * oldW;
		this.y = matrix.values[1] * oldX + matrix.values[5] * oldY + matrix.values[9] * oldZ + matrix.values[13] * oldW;
		this.z = matrix.values[2] * oldX + matrix.values[6] * oldY + matrix.values[10] * oldZ + matrix.values[14] * oldW;
		this.w = matrix.values[3] * oldX + matrix.values[7] * oldY + matrix.values[11] * oldZ + matrix.values[15] * oldW;
	}

}
