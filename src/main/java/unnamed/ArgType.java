package unnamed;

// The node that ModelLoader's loader is made from; nothing reaches its fields.
class ArgType extends CacheBase {
	/**
	 * Passed up to CacheBase, whose constructor ignores it.
	 */
	ArgType(int dummy) {
		super(dummy);
	}
}
