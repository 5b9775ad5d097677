/*
 * Adds an int hash field to FlagHolder; the constructor forwards its int.
 */
package unnamed;

class HashHolder extends FlagHolder {
	int hash;
	HashHolder(int dummy) {
		super(dummy);
	}
}
