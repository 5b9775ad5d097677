package unnamed;

/** The tables whose rows SessionState.readSyncState picks. */
final class TableStore {
	/**
	 * null until assigned. The rows may differ in length.
	 */
	static int[][] tables;
}
