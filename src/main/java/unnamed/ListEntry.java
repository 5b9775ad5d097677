package unnamed;

// An entry of a node list: the node that it stands for.
class ListEntry extends AbstractTask {
	CacheBase node;
}
