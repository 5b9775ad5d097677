package unnamed;

/** Loads an entry of a store into its loaded entries (the store's value): the file 0 of its group. */
final class EntryLoader {

	/**
	 * The store's value must be an Object[] longer than group; file 0 of the group replaces what
	 * was there.
	 */
	static final void load(int group, CacheBase store, boolean flag) {
		((Object[]) ((Cursor2) store).value)[group] = ResourceLoader.loadFile(0, store, group, (byte) 0);
	}
}
