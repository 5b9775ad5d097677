/*
 * Extends MinLengths with a seqToUnseq object; the constructor passes its argument up.
 */
package unnamed;

class SymbolMap extends MinLengths {
	Object seqToUnseq;
	SymbolMap(int dummy) {
		super(dummy);
	}
}
