package unnamed;

final class SceneEvents {

	// Tells that the map's areas are loaded. Nothing listens in the build.
	static final void notifyLoaded(boolean flag, int count, boolean done) {
	}
}
