package unnamed;

// The ticks left before Zoom.remaining counts down.
final class CountdownState {
	/**
	 * Starts at 0, the value Java gives an unset static int.
	 */
	static int ticks;
}
