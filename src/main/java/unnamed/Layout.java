/*
 * Adds an int frame field and a static text string that all instances share.
 */
package unnamed;

class Layout extends DataTable {
	int frame;
	static String text = "";
	Layout(int dummy) {
		super(dummy);
	}
}
