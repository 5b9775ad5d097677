/*
 * Adds an int nextIndex field to VarType; the constructor forwards its int.
 */
package unnamed;

class IterState extends VarType {
	int nextIndex;
	IterState(int dummy) {
		super(dummy);
	}
}
