package unnamed;

class Counter2 extends Table {
	int ticks;
	int y;
	int key;
	int height;
	int value;
	int unitSize;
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
