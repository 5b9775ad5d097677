package unnamed;

class SymbolMap extends CellWorld {
	Object seqToUnseq;
	SymbolMap(int dummy) {
		super(dummy);
	}
}
