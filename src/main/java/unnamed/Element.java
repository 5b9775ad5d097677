/*
 * Packs a few category indexes into one long, slot by slot from the low bits, with each slot
 * Category.total bits wide.
 */
package unnamed;

final class Element {

	int slotCount;
	long packedValue;

	Element(Category[] categories) {
		for (int idx = 0; idx < categories.length; idx++) {
			packSlot(categories[idx]);
		}

	}

	Element(Category category) {
		packedValue = category.index;
		slotCount = 1;
	}

	final int getSlotValue(int slotIndex) {
		// Example: with a width of 4, slot 2 reads bits 8 to 11; the 0xf mask returns at most four
		// bits whatever the width.
		return (int) (packedValue >> Category.total * slotIndex) & 0xf;
	}

	final Category getSlot(int slotIndex) {
		return Category.fromId(getSlotValue(slotIndex));
	}

	final int getSlotCount() {
		return slotCount;
	}

	private final void packSlot(Category category) {
		packedValue |= (long) category.index << Category.total * slotCount++;
	}
}
