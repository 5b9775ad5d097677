/*
 * Adds nothing to Counter2, and its constructor passes its argument straight up.
 */
package unnamed;

class DefinitionBase extends Counter2 {
	DefinitionBase(int dummy) {
		super(dummy);
	}
}
