/*
 * Adds an untyped firstValues reference to StatSource; the constructor forwards its int.
 */
package unnamed;

class ColumnsA extends StatSource {
	Object firstValues;
	ColumnsA(int dummy) {
		super(dummy);
	}
}
