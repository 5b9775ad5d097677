/*
 * Adds a count to Chain's fields, starting at 0.
 */
package unnamed;

class ModCounted extends Chain {
	int count;
	ModCounted(int dummy) {
		super(dummy);
	}
}
