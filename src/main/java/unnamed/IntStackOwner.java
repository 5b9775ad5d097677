/*
 * Adds an untyped intStack field to ExtendedCounted; the constructor forwards its int.
 */
package unnamed;

class IntStackOwner extends ExtendedCounted {
	Object intStack;
	IntStackOwner(int dummy) {
		super(dummy);
	}
}
