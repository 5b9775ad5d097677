package unnamed;

final class KeyHasher {

	/** A polynomial hash over the characters, the key of a name in an archive's name tables. */
	static final int hash(String name, byte dummy) {
		int hash = 0;
		for (int i = 0; i < name.length(); i++) {
			// This wraps on overflow, like String.hashCode: "ab" gives 97 * 31 + 98 = 3105.
			hash = hash * 31 + name.charAt(i);
		}
		return hash;
	}
}
