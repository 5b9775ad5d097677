/*
 * Adds an int count, zero until set, to SymbolMap.
 */
package unnamed;

class Config2 extends SymbolMap {
	int count;
	Config2(int dummy) {
		super(dummy);
	}
}
