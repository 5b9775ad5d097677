/*
 * Extends StateContainer with an int count and hands its constructor argument up unchanged.
 */
package unnamed;

class CounterData extends StateContainer {
	int count;
	CounterData(int dummy) {
		super(dummy);
	}
}
