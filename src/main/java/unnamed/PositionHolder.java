/*
 * An EntryArrayHolder subtype adding one int, pos; Registry3 builds on it.
 */
package unnamed;

class PositionHolder extends EntryArrayHolder {
	int pos;
	PositionHolder(int dummy) {
		super(dummy);
	}
}
