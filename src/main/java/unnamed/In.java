package unnamed;

class In extends MkHolder {
	// an attachment's first vertex, as NativeModelRenderer hands it over
	int input;
	In(int dummy) {
		super(dummy);
	}
}
