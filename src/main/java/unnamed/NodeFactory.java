package unnamed;

final class NodeFactory {

	// Hands the fresh node back, as Factory does.
	static final Node create(byte check, Node node) {
		return node;
	}
}
