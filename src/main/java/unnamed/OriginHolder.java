/*
 * Adds originX, which Mover.emit multiplies by a constant to get the x that particles are emitted
 * from.
 */
package unnamed;

class OriginHolder extends Acc {
	int originX;

	OriginHolder(int dummy) {
		super(dummy);
	}
}
