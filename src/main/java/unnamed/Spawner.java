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

	// A force field at work for an EntityPool: its task, which the pool queues, and the field it stands for.
	static final CacheBase spawn(Registry3 node, int dummy, EntityPool pool, CacheBase field) {
		Item task = new Item();
		task.holder = node;
		((Cursor2) node).state = task;
		((EntityHolder) node).entity = field;
		return node;
	}
}
