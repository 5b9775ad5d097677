/*
 * Adds a size count and an untyped values field to ConfiguredNode.
 */
package unnamed;

class IntStack extends ConfiguredNode {
	int size;
	Object values;
	IntStack(int dummy) {
		super(dummy);
	}
}
