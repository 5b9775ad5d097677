/*
 * Holds four int slots with no behavior or rules of its own.
 */
package unnamed;

final class IntQuad {

	int slotC;

	int slotD;

	int slotA;

	int slotB;
}
