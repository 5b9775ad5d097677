package unnamed;

final class PreferenceStore {
	/** The preferences file: its data is the file's name, below the user's home. */
	static CacheBase fileEntry = new Entity(-35);

	static {
		((Entity) fileEntry).data = "preferences.dat";
	}
}
