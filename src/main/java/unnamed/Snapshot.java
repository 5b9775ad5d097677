package unnamed;

class Snapshot extends Holder {
	Object sourceText;
	Snapshot(int dummy) {
		super(dummy);
	}
}
