package unnamed;

final class RepaintTask extends SlotBase {
	GameObject target;

	@Override
	final void flush() {
		RenderStateHelper2.prepareState(target);
	}

	@Override
	final void update(int first, int second) {
		RenderStateHelper2.setColorMode(target, first, second);
	}

	RepaintTask(GameObject gameobject, Context2 context2) {
		super(context2);
		target = gameobject;
	}

	@Override
	final void reset() {
		RenderStateHelper2.bindDefaultState(target);
	}
}
