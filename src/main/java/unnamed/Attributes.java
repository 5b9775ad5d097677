/*
 * DefinitionOwner subclass adding one int attribute; the constructor argument passes up.
 */
package unnamed;

class Attributes extends DefinitionOwner {
	int attribute;
	Attributes(int dummy) {
		super(dummy);
	}
}
