package unnamed;

final class Finder {

	// Makes node a walk over the buckets of table and puts its Iterator in node's table field.
	static final CacheBase find(CacheBase node, CacheBase table) {
		((Entity) node).owner = table;
		((IterState) node).nextIndex = 0;
		((EntityHolder) node).iterNode = null;
		((Entity) node).data = null;
		((Entity) node).table = new StateIterator(node);
		return node;
	}
}
