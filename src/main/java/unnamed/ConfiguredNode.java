/*
 * Extends Config2 with an untyped config reference; the constructor forwards its int.
 */
package unnamed;

class ConfiguredNode extends Config2 {
	Object config;
	ConfiguredNode(int dummy) {
		super(dummy);
	}
}
