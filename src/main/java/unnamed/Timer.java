package unnamed;

// The origin's other coordinate, which StateUpdater hands to the widget pass and the recentering.
final class Timer {
	static int current;
}
