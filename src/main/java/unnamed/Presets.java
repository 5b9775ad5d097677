package unnamed;

/** One of the three holders that SessionState.readEntity picks from by the index it reads. */
final class Presets {
	static CacheBase defaultEntry;
}
