/*
 * A Connection with an int zone field; the constructor forwards its argument unchanged to
 * Connection.
 */
package unnamed;

class Zoned extends Connection {
	int zone;
	Zoned(int dummy) {
		super(dummy);
	}
}
