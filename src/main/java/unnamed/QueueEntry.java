package unnamed;

/** An entry of the pending table (GameData.pending) that holds a node. */
final class QueueEntry extends AbstractTask {
	Node node;

	QueueEntry(Node node) {
		this.node = node;
	}
}
