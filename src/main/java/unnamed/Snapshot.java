package unnamed;

class Snapshot extends Holder {
	Object heights;
	Object sourceText;
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
