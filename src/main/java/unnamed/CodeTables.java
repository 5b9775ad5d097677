/*
 * Adds an untyped codeLengths reference to SelectorTable; the constructor forwards its int.
 */
package unnamed;

class CodeTables extends SelectorTable {
	Object codeLengths;
	CodeTables(int dummy) {
		super(dummy);
	}
}
