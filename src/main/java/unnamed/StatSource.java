/*
 * Extends HeadTable with one int value; the constructor passes its argument up.
 */
package unnamed;

class StatSource extends HeadTable {
	int value;
	StatSource(int dummy) {
		super(dummy);
	}
}
