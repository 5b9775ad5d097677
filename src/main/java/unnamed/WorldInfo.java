package unnamed;

/** The world the client is on, as the status text names it. */
final class WorldInfo {
	/**
	 * Null until assigned.
	 */
	static String name;
}
