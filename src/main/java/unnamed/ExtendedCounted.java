/*
 * Extends SuffixHolder with an int total and a pass-through constructor.
 */
package unnamed;

class ExtendedCounted extends SuffixHolder {
	int total;
	ExtendedCounted(int dummy) {
		super(dummy);
	}
}
