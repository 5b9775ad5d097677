/*
 * memberTables holds, for each group id, the table that Stream2Helper.load searches by a file
 * name's hash.
 */
package unnamed;

class TableSet extends ScriptStack {
	Object memberTables;
	TableSet(int dummy) {
		super(dummy);
	}
}
