package unnamed;

/** When the region-load state last changed (GameState.resetState). */
final class StateTimer {
	/**
	 * 0 until the first change is recorded.
	 */
	static int lastUpdate;
}
