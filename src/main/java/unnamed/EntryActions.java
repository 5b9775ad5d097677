package unnamed;

final class EntryActions {

	// The entry actions come with the game part; there is nothing more to do yet.
	static final void apply(int check, int slot, CacheBase entry, int value) {
	}
}
