package unnamed;

/**
 * A render target: a colour buffer and a depth surface of one size, which its toolkit draws into
 * while the target is bound. The native toolkit's ViewCursor is one; the first commit names this
 * class Viewport, a name that here is the archive and world-map helper's.
 */
abstract class ViewTarget {

	abstract void onReset();

	abstract void apply(int mode, Callback colour);

	abstract void attach(DrawOptions depth);

	// Hands the bound colour and depth to the renderer.
	abstract boolean syncNative();

	abstract int getWidth();

	abstract int getHeight();

	abstract boolean isReady();

	abstract boolean isValid();
}
