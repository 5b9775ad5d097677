package unnamed;

class DefinitionOwner extends Sized2 {
	Object definition;
	DefinitionOwner(int dummy) {
		super(dummy);
	}
}
