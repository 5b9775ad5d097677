/*
 * An ObjectHolder subtype that adds one int field, cachedValue, which is zero until assigned.
 */
package unnamed;

class SlotData extends ObjectHolder {
	int cachedValue;
	SlotData(int dummy) {
		super(dummy);
	}
}
