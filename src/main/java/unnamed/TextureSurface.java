/*
 * Provides a native surface handle, its size, an unload step, and Callback's invoke.
 */
package unnamed;

interface TextureSurface extends Callback {

	public long getSurface();

	void unload();

	int getWidth();

	int getHeight();

	@Override
	public void invoke();

}
