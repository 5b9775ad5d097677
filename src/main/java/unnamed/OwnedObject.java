/*
 * Adds an owner slot to LinkedEntity's fields; it starts null.
 */
package unnamed;

class OwnedObject extends LinkedEntity {
	Object owner;
	OwnedObject(int dummy) {
		super(dummy);
	}
}
