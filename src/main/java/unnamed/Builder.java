package unnamed;

final class Builder {
	// An EntityPool's root: its entity is the list of particles to draw (Links).
	static final CacheBase build(EntityHolder root, byte dummy) {
		Cursor2 list = new Cursor2(-20);
		Links.initList(list);
		root.entity = list;
		return root;
	}
}
