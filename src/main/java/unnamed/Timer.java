package unnamed;

// The origin's other coordinate, which StateUpdater hands to the widget pass and the recentering.
final class Timer {
	/**
	 * 0 until assigned.
	 */
	static int current;
	// The state that ScriptOps.applyState sets; nothing else shows it.
	static int value;
	/** One of the three holders that SessionState.readEntity picks from by the index it reads. */
	static CacheBase defaultEntry;
}
