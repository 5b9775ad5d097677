package unnamed;

/** The mode that SessionState.readSyncState sets when it picks a table cell. */
final class ModeHolder {
	static int mode;
}
