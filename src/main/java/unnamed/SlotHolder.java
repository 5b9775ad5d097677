/*
 * An OwnerHolder subtype that adds one field, slot, typed only as Object.
 */
package unnamed;

class SlotHolder extends OwnerHolder {
	Object slot;

	SlotHolder(int dummy) {
		super(dummy);
	}
}
