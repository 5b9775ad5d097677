/*
 * Extends Scroll with an int extent, and its constructor hands its argument to Scroll.
 */
package unnamed;

class Extent extends Scroll {
	int extent;
	Extent(int dummy) {
		super(dummy);
	}
}
