/*
 * Extends SelectorMtfHolder with one more Object field, so each instance carries both selectorMtf
 * and selectors.
 */
package unnamed;

class SelectorTable extends SelectorMtfHolder {
	Object selectors;
	SelectorTable(int dummy) {
		super(dummy);
	}
}
