package unnamed;

class BitCounter extends IntFrame {
	int bitCount;
	int bitPosition;
	BitCounter(int dummy) {
		super(dummy);
	}
}
