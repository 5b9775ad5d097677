/*
 * Adds an untyped meta field to StackState; the constructor forwards its int.
 */
package unnamed;

class Listed extends StackState {
	Object meta;
	Listed(int dummy) {
		super(dummy);
	}
}
