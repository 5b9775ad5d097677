/*
 * Adds an owner slot on top of ObjectStack's size, null at first.
 */
package unnamed;

class OwnerHolder extends ObjectStack {
	Object owner;

	OwnerHolder(int dummy) {
		super(dummy);
	}
}
