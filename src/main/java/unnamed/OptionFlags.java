/*
 * Adds a mirrorable flag to DrawHelper; ModelDefinition extends it with mirrored.
 */
package unnamed;

class OptionFlags extends DrawHelper {
	boolean mirrorable;
	OptionFlags(int dummy) {
		super(dummy);
	}
}
