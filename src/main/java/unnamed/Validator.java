package unnamed;

final class Validator {

	// Stands where CacheTables.createTable runs ensureInitialized: makes the table's state and key holders exist.
	static final void validate(CacheBase table) {
		// Only missing holders are made, so a second call keeps the existing state and key.
		if (((Holder) table).state == null) {
			((Holder) table).state = new Config(-100);
		}
		if (((KeyedTable) table).currentKey == null) {
			((KeyedTable) table).currentKey = new Key(-18);
		}
	}

	/** Whether the archive's index is there. */
	static final boolean isReady(boolean flag, CacheBase archive) {
		// Only null data counts as not ready; an empty array is ready.
		return ((Entity) archive).data != null;
	}
}
