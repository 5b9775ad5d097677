/*
 * An OutputHolder subtype that adds one field, selectorMtf, typed only as Object.
 */
package unnamed;

class SelectorMtfHolder extends OutputHolder {
	Object selectorMtf;
	SelectorMtfHolder(int dummy) {
		super(dummy);
	}
}
