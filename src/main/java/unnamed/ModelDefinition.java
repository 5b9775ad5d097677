package unnamed;

class ModelDefinition extends OptionFlags {
	boolean mirrored;
	// Whether a texture definition's texture is left off where the landscape is drawn plain.
	boolean hideTexture;
	ModelDefinition(int dummy) {
		super(dummy);
	}
}
