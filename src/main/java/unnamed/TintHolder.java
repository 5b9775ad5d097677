package unnamed;

// View: a water pass's tint (a Vector2).
class TintHolder extends PointLight {
	/**
	 * The tint is kept as Object, so readers cast it to the vector themselves.
	 */
	Object tint;
	TintHolder(int dummy) {
		super(dummy);
	}
}
