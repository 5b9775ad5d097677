package unnamed;

final class NameHasher {

	// A plain polynomial hash over the characters; null hashes to 0.
	static final long hash(String name, boolean flag) {
		long hash = 0L;
		if (name != null) {
			for (int i = 0; i < name.length(); i++) {
				// Wraps on overflow without error; "abc" hashes to 96354.
				hash = hash * 31L + name.charAt(i);
			}
		}
		return hash;
	}
}
