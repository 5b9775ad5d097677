/*
 * An Origin subtype that adds one int field, offset, which is zero until assigned.
 */
package unnamed;

class Scroll extends Origin {
	int offset;
	Scroll(int dummy) {
		super(dummy);
	}
}
