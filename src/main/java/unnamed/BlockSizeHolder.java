/*
 * SymbolCount subclass adding one int blockSize; the constructor argument passes up.
 */
package unnamed;

class BlockSizeHolder extends SymbolCount {
	int blockSize;
	BlockSizeHolder(int dummy) {
		super(dummy);
	}
}
