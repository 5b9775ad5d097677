/*
 * Adds a currentNode slot to KeyedTable's fields; it starts null.
 */
package unnamed;

class NodeCursor extends KeyedTable {
	Object currentNode;
	NodeCursor(int dummy) {
		super(dummy);
	}
}
