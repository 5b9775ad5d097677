/*
 * Adds a minLengths slot of any type to CodeTables; it starts null.
 */
package unnamed;

class MinLengths extends CodeTables {
	Object minLengths;
	MinLengths(int dummy) {
		super(dummy);
	}
}
