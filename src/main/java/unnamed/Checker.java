package unnamed;

// The software toolkit's state as its sprites reach it: surface is the toolkit.
final class Checker {
	static int state;

	// A toolkit without a target (disposed) takes no drawing.
	static final boolean isLocked(CacheBase surface) {
		return ((RenderTargetHolder) surface).target == null;
	}

	static final void getClip(CacheBase surface, int[] bounds) {
		((Canvas) surface).getClipBounds(bounds);
	}

	static final void setClip(CacheBase surface, int minX, int minY, int maxX, int maxY) {
		((Camera2) surface).setClip(minX, minY, maxX, maxY);
	}

	/**
	 * Sets the bounds exactly as setClip does; no earlier clip is kept to restore.
	 */
	static final void restoreClip(CacheBase surface, int minX, int minY, int maxX, int maxY) {
		((Camera2) surface).setClip(minX, minY, maxX, maxY);
	}

	// ChainGuard.pinNode checks the node before it hands it on; there is nothing to check yet.
	static final void check(byte dummy, CacheBase node) {
	}

	// SlotState hands a slot's linked model its two values and buffers; nothing shows what the model does with them.
	static final void apply(CacheBase linked, int first, int second, int[] values, float[] weights) {
	}
}
