package unnamed;

final class Notifier {

	// SlotState.setPosition tells of a moved slot; nothing shows who listens.
	static final void notifyChanged(CacheBase node, int check) {
	}

	// StateReset.resetAll signals that a session is left; nothing shows who listens.
	static final void signal(int check) {
	}

	// ObjectStore.createWidget tells of a new widget; nothing shows who listens.
	static final void register(CacheBase widget, int check) {
	}
}
