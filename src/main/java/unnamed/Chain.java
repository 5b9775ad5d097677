package unnamed;

class Chain extends Snapshot {
	Chain(int dummy) {
		super(dummy);
	}
}
