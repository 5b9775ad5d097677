package unnamed;

/** The hovered target, cleared when a session is left. */
final class Hover {
	static CacheBase target;
}
