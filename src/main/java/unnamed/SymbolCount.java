package unnamed;

class SymbolCount extends Refs {
	int inUseCount;
	SymbolCount(int dummy) {
		super(dummy);
	}
}
