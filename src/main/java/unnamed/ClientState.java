package unnamed;

/** The client's player holder: its content is the player's name. */
final class ClientState {
	static CacheBase holder;
}
