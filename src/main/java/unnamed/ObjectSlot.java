/*
 * A SlotView with a per-instance slot index, plus static defaults and two objects the factories
 * build once when the class loads.
 */
package unnamed;

class ObjectSlot extends SlotView {
	static int defaultFlags = 1406874010;
	int slotIndex;
	static int pendingCount;
	static CacheBase fallbackObject = Factory2.create(-490637543, 2, 76, new EntityHolder(55));
	static CacheBase placeholderObject = Factory.create(new Cursor2(-20), 482, false);

	ObjectSlot(int value) {
		super(value);
	}
}
