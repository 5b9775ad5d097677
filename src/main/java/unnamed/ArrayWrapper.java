/*
 * Final ModelGroup subclass whose constructor hands its Element array to the superclass.
 */
package unnamed;

final class ArrayWrapper extends ModelGroup {
	ArrayWrapper(Element[] elements) {
		super(elements);
	}
}
