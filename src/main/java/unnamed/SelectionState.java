/*
 * Holds one static int, selectedSlot, that every user of the class shares; it is zero until
 * assigned.
 */
package unnamed;

final class SelectionState {
	static int selectedSlot;
}
