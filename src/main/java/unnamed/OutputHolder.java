/*
 * Adds an output slot of any type to ColumnsB; it starts null.
 */
package unnamed;

class OutputHolder extends ColumnsB {
	Object output;
	OutputHolder(int dummy) {
		super(dummy);
	}
}
