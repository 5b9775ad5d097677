/*
 * Adds an int key field to QueueOwner; the constructor forwards its int.
 */
package unnamed;

class IdNode extends QueueOwner {
	int key;
	IdNode(int dummy) {
		super(dummy);
	}
}
