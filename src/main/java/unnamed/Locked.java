/*
 * Adds clamped and locked flags to Collision's fields; both start false.
 */
package unnamed;

class Locked extends Collision {
	boolean clamped;

	boolean locked;
	Locked(int dummy) {
		super(dummy);
	}
}
