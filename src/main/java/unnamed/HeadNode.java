package unnamed;

// An entry of a node table, which a node queue can also hold: the node that it stands for.
class HeadNode extends LinkedNode {
	CacheBase node;
}
