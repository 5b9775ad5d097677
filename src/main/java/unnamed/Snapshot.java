package unnamed;

class Snapshot extends ArrayFrame {
	Object sourceText;
	Snapshot(int dummy) {
		super(dummy);
	}
}
