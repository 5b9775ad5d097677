package unnamed;

class Counter2 extends Table {
	int value;
	int remaining;
	int modCount;
	int index;
	int count;
	int bucketIndex;
	int blockLimit;
	Counter2(int dummy) {
		super(dummy);
	}
}
