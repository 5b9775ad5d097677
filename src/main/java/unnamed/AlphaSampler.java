package unnamed;

final class AlphaSampler {

	// The caller stores a count in the payload right away, so it must exist.
	static final CacheBase newNode(boolean flag, CacheBase node) {
		// node must be a Cursor2, or the cast throws. A payload that is already there is kept, not
		// replaced.
		if (((Cursor2) node).payload == null) {
			((Cursor2) node).payload = new Config(-100);
		}
		return node;
	}

	// A light's radius.
	static final int sample(boolean check, CacheBase light) {
		// light must be a PointLight, or the cast throws ClassCastException.
		return ((PointLight) light).radius;
	}

	// ScriptHandlers.pushArrayLength counts the entries of what this finds for an id in a kind; nothing shows how
	// a kind holds them.
	static final CacheBase lookup(int id, CacheBase kind, int dummy) {
		return null;
	}
}
