package unnamed;

class Container extends CellWorld {
	Object items;
	Object values;
	Object intStack;
	Object counts;
	Object stack;
	Object payload;

	// ScriptOps.applyState updates the containers with an option; nothing shows what is updated.
	static final void update(byte guard, int option) {
	}

	// The region whose bounds Scripts.drawArc places an entity by; nothing shows where a container keeps it.
	final LayerHolder getRegion() {
		// Always null, whatever the container holds.
		return null;
	}
	Container(int dummy) {
		super(dummy);
	}
}
