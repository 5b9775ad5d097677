package unnamed;

/** The level that the script op of SessionState.readSyncState sets. */
final class RegionData {
	static int d;
	static int level;
}
