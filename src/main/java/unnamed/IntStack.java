package unnamed;

class IntStack extends ConfiguredNode {
	Object values;
	IntStack(int dummy) {
		super(dummy);
	}
}
