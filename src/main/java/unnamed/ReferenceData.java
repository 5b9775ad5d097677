/*
 * A CounterData subtype adding an int reference; QueueOwner builds on it.
 */
package unnamed;

class ReferenceData extends CounterData {
	int reference;
	ReferenceData(int dummy) {
		super(dummy);
	}
}
