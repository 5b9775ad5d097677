/*
 * Forwards the SlotBase callbacks to RenderStateHelper2 on target cast to CacheBase: flush
 * prepares the state, update sets the color mode, and reset binds the default state.
 */
package unnamed;

final class RepaintTask extends SlotBase {
	GameObject target;

	@Override
	final void flush() {
		RenderStateHelper2.prepareState((CacheBase) target);
	}

	@Override
	final void update(int first, int second) {
		RenderStateHelper2.setColorMode((CacheBase) target, first, second);
	}

	RepaintTask(GameObject gameobject, Context2 context2) {
		super(context2);
		target = gameobject;
	}

	@Override
	final void reset() {
		RenderStateHelper2.bindDefaultState((CacheBase) target);
	}
}
