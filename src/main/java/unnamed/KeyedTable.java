/*
 * Extends IterState with two untyped fields, currentKey and entries.
 */
package unnamed;

class KeyedTable extends IterState {
	Object currentKey;
	Object entries;
	KeyedTable(int dummy) {
		super(dummy);
	}
}
