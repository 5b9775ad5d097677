package unnamed;

/** The selected target, cleared when a session is left. */
final class Selection {
	static CacheBase target;
}
