package unnamed;

class Snapshot extends Holder {
	Object sourceText;
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
