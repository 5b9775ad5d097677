package unnamed;

class Snapshot extends Holder {
	Object mtfBase;
	Snapshot(int dummy) {
		super(dummy);
	}
}
