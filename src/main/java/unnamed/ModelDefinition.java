package unnamed;

class ModelDefinition extends OptionFlags {
	boolean mirrored;
	ModelDefinition(int dummy) {
		super(dummy);
	}
}
