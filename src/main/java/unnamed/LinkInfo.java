/*
 * Adds an int linkedId field to Listed; the constructor forwards its int.
 */
package unnamed;

class LinkInfo extends Listed {
	int linkedId;
	LinkInfo(int dummy) {
		super(dummy);
	}
}
