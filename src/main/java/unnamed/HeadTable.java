/*
 * Adds an untyped heads field to Flagged; the constructor forwards its int.
 */
package unnamed;

class HeadTable extends Flagged {
	Object heads;
	HeadTable(int dummy) {
		super(dummy);
	}
}
