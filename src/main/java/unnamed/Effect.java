/*
 * Declares the setters a concrete effect must supply. Each kind of value (one to four floats, a
 * float array with a count, a matrix, a rotation, a projection or a texture) is set either at an
 * int location or on a Texture2 target. The only concrete behaviour is getName, which returns the
 * name field. isReady reports a state that subclasses define.
 */
package unnamed;

abstract class Effect
{
  
  String tag;
	/**
	 * Stays null until something in the package assigns it, so getName can return null.
	 */
	String name = null;
	String label;

	final String getName()
	{
		return this.name;
	}

	abstract void set(int location, float x, float y, float z, float w);

	abstract void setTexture(Texture2 target, int value, FrameListener listener);

	abstract void set(Texture2 target, float x, float y);

	abstract void set(int location, float x, float y, float z);

	abstract void setFloats(Texture2 target, float[] values, int count);

	abstract void set(Texture2 target, float x, float y, float z);

	abstract void setTexture(int location, int value, FrameListener listener);

	protected Effect ()
  {

  }

	abstract void setMatrix(Texture2 target, ByteBuffer2 matrix);

	abstract void setRotation(int location, ByteBuffer2 matrix);

	abstract void setRotation(Texture2 target, ByteBuffer2 matrix);

	abstract void setFloats(int location, float[] values, int count);

	abstract void setMatrix(int location, ByteBuffer2 matrix);

	abstract void set(Texture2 target, float x, float y, float z, float w);

	abstract void setProjection(int location, ByteBuffer2 matrix);

	abstract boolean isReady();

	abstract void set(Texture2 target, float x);
}
