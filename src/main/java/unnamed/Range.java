/*
 * An Offset subtype adding two ints, maxIndex and bound, both zero at first.
 */
package unnamed;

class Range extends Offset {
	int maxIndex;
	int bound;

	Range(int dummy) {
		super(dummy);
	}
}
