/*
 * Extends UcaHolder with an int pattern; the constructor passes its argument up.
 */
package unnamed;

class StrokeStyle extends UcaHolder {
	int pattern;
	StrokeStyle(int dummy) {
		super(dummy);
	}
}
