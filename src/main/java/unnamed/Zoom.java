package unnamed;

// A countdown that StateUpdater runs down once per 100 ticks (CountdownState); and a light's intensity,
// as VertexBatch.updateCells hands it to the renderer. The light's fields are not in the build: 0.
final class Zoom {
	static int remaining;

	static final float measure(boolean check, CacheBase light) {
		return 0;
	}
}
