/*
 * Adds a size to IntArrayHolder's fields; OwnerHolder builds on it.
 */
package unnamed;

class ObjectStack extends IntArrayHolder {
	int size;

	ObjectStack(int dummy) {
		super(dummy);
	}
}
