package unnamed;

final class Spawner {

	// The definitions come with the script part: until then none is found.
	static final CacheBase lookup(int check, int id) {
		return null;
	}

	// PacketDispatch.processUpdate pushes what this makes of an id; no kind of spawned value is known yet.
	static final Object create(int kind, int id) {
		return null;
	}
}
