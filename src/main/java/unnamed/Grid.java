/*
 * Adds an untyped cells field to Locked; the constructor forwards its int.
 */
package unnamed;

class Grid extends Locked {
	Object cells;

	Grid(int dummy) {
		super(dummy);
	}
}
