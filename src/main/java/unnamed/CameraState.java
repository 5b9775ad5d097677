package unnamed;

// The camera's counter that StateUpdater resets when it recenters.
final class CameraState {
	/**
	 * Static, so one counter is shared. It starts at 0.
	 */
	static int resetCounter;
}
