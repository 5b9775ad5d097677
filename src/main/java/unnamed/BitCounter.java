/*
 * GameContext subclass holding bitPosition, which BitReader.readBits advances by one per bit read.
 */
package unnamed;

class BitCounter extends GameContext {
	int bitCount;
	int bitPosition;
	BitCounter(int dummy) {
		super(dummy);
	}
}
