/*
 * Extends Grid with two untyped fields, ints and values; the constructor forwards its int.
 */
package unnamed;

class IntArrayHolder extends Grid {
	Object ints;
	Object values;

	IntArrayHolder(int dummy) {
		super(dummy);
	}
}
