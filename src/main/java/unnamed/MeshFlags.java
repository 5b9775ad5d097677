/*
 * Adds an int of flags to LinkHolder's fields, starting at 0.
 */
package unnamed;

class MeshFlags extends LinkHolder {
	int flags;
	MeshFlags(int dummy) {
		super(dummy);
	}
}
