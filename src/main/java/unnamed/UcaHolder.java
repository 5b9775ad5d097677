package unnamed;

/**
 * A ShapeData subclass adding two Object fields; the constructor only forwards its argument.
 */
class UcaHolder extends ShapeData {
	Object cipher;
	Object colorIndices;
	UcaHolder(int dummy) {
		super(dummy);
	}
}
