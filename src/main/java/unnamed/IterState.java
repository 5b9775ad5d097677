package unnamed;

class IterState extends IntFrame {
	int nextIndex;
	IterState(int dummy) {
		super(dummy);
	}
}
