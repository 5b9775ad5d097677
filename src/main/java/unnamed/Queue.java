package unnamed;

class Queue extends Owner {
	Object head;
	Queue(int dummy) {
		super(dummy);
	}
}
