package unnamed;

final class Spawner {

	// PacketDispatch.processUpdate pushes what this makes of an id; no kind of spawned value is known yet.
	static final Object create(int kind, int id) {
		return null;
	}
}
