package unnamed;

// The step of the camera's recentering, which StateUpdater restarts.
final class Recentering {
	static int step;
}
