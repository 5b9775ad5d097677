package unnamed;

// A countdown that StateUpdater runs down once per 100 ticks (CountdownState); and a light's intensity.
final class Zoom {
	static int remaining;

	static final float measure(boolean check, CacheBase light) {
		// light must be a PointLight, or the cast throws ClassCastException.
		return ((PointLight) light).intensity;
	}
}
