package unnamed;

class UcaHolder extends ShapeData {
	Object colorIndices;
	UcaHolder(int dummy) {
		super(dummy);
	}
}
