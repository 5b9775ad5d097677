package unnamed;

/**
 * A SizeInfo subclass that adds no members; its constructor only forwards its argument.
 */
class WallState extends SizeInfo {
	WallState(int dummy) {
		super(dummy);
	}
}
