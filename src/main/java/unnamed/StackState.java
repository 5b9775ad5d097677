/*
 * Extends IntStackOwner with an int intStackSize; the constructor passes its argument up.
 */
package unnamed;

class StackState extends IntStackOwner {
	int intStackSize;
	StackState(int dummy) {
		super(dummy);
	}
}
