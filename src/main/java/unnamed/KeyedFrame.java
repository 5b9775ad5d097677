/*
 * Adds an int key field to ColumnsA; the constructor forwards its int.
 */
package unnamed;

class KeyedFrame extends ColumnsA {
	int key;
	KeyedFrame(int dummy) {
		super(dummy);
	}
}
