/*
 * Extends LinkInfo with one untyped definition reference and a pass-through constructor.
 */
package unnamed;

class DefinitionOwner extends LinkInfo {
	Object definition;
	DefinitionOwner(int dummy) {
		super(dummy);
	}
}
