/*
 * Adds an untyped listener field to ValueNode; the constructor forwards its int.
 */
package unnamed;

class ListenerOwner extends ValueNode {
	Object listener;
	ListenerOwner(int dummy) {
		super(dummy);
	}
}
