/*
 * A ReferenceData subtype adding queue, an Object field null at construction.
 */
package unnamed;

class QueueOwner extends ReferenceData {
	Object queue;
	QueueOwner(int dummy) {
		super(dummy);
	}
}
