package unnamed;

class Snapshot extends Holder {
	int lastFrame;
	Object heights;
	Object sourceText;
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
