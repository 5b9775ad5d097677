/*
 * Extends Snapshot with one untyped target reference; the constructor forwards its int.
 */
package unnamed;

class Chain extends Snapshot {
	Object target;
	Chain(int dummy) {
		super(dummy);
	}
}
