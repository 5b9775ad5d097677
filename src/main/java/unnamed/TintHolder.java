package unnamed;

// View: a water pass's tint (a Vector2).
class TintHolder extends CacheBase {
	Object tint;
	TintHolder(int dummy) {
		super(dummy);
	}
}
