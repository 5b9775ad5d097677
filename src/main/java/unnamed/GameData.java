package unnamed;

final class GameData {
	/** The pending table that GameStateUpdater.processQueue walks (a CacheTables table of QueueEntry). */
	static CacheBase pending;

}
