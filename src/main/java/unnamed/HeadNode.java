package unnamed;

// An entry of a node table: the node that it stands for.
class HeadNode extends AbstractTask {
	CacheBase node;
}
