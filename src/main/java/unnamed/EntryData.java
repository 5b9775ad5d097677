/*
 * Extends IntFrame with an int value, and Flags builds further on it.
 */
package unnamed;

class EntryData extends IntFrame {
	int value;
	EntryData(int dummy) {
		super(dummy);
	}
}
