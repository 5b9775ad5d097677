/*
 * Extends Attributes with an int extent, and its constructor hands its argument up.
 */
package unnamed;

class Extents extends Attributes {
	int extent;
	Extents(int dummy) {
		super(dummy);
	}
}
