package unnamed;

// The session in play: its holder's state chain leads to the player's owned definition.
final class ActiveSession {
	/**
	 * Null until something assigns it. Readers must allow for that.
	 */
	static CacheBase holder;
}
