package unnamed;

/** The flag that SessionState.readSyncState sets when it picks a table cell. */
final class FlagHolder {
	static int flag;
}
