package unnamed;

// StateReset's parent: a node made with an index.
class IndexedNode {
	IndexedNode(int index) {
	}
}
