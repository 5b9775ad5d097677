package unnamed;

final class Spawner {

	// The definitions come with the script part: until then none is found.
	static final CacheBase lookup(int check, int id) {
		return null;
	}
}
