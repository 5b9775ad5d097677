/*
 * Abstract effect bound to an owner Context. Its answers are fixed at not transparent and one
 * layer, its default target can be overridden, and subclasses supply parameters, mode, per-layer
 * apply, flush and readiness.
 */
package unnamed;

abstract class RenderEffect extends AbstractTask {

	final boolean isEnabled() {
		return enabled;
	}

	abstract boolean isDone();

	final boolean isTransparent() {
		return false;
	}

	abstract void setParam(int key, int value);

	abstract void setMode(int mode);

	final int getLayerCount() {
		return 1;
	}

	abstract void apply(int index, Texture2d layer, Texture2d mask);

	CacheBase getDefaultTarget() {
		return BlendState.unsignedByte;
	}

	RenderEffect(Context context) {
		owner = context;
	}

	abstract void flush();

	abstract boolean isReady();

	Context owner;

	boolean enabled;
}
