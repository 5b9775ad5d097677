/*
 * Extends Zoned with an entity object reference, null until set.
 */
package unnamed;

class StateContainer extends Zoned {
	Object entity;
	StateContainer(int dummy) {
		super(dummy);
	}
}
