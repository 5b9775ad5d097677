package unnamed;

/** The focused target, cleared when a session is left. */
final class Focus {
	static CacheBase target;
}
