package unnamed;

final class Prefs {

	// The saved preference under the key, or null (RuntimeFlags.applyFlag reads a Boolean); nothing shows where
	// preferences are saved.
	static final Object read(Object key, byte guard) {
		return null;
	}
}
