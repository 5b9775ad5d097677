package unnamed;

// Which of its two sources SceneHelper.traverse samples a node's light from.
class OwnerFlags extends CacheBase {
	boolean useSecondary;

	OwnerFlags(int dummy) {
		super(dummy);
	}
}
