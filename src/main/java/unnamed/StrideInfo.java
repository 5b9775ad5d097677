/*
 * Extends ClipBottomBound with an int stride; the constructor passes its argument up.
 */
package unnamed;

class StrideInfo extends ClipBottomBound {
	int stride;
	StrideInfo(int dummy) {
		super(dummy);
	}
}
