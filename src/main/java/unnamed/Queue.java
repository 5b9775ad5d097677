/*
 * An Extent subtype adding head, an Object field that is null at construction.
 */
package unnamed;

class Queue extends Extent {
	Object head;
	Queue(int dummy) {
		super(dummy);
	}
}
