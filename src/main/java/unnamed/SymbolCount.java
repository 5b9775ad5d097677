/*
 * Extends In with an int inUseCount; the constructor passes its argument up.
 */
package unnamed;

class SymbolCount extends In {
	int inUseCount;
	SymbolCount(int dummy) {
		super(dummy);
	}
}
