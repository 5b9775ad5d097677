package unnamed;

// View: the orientation offset that SpriteDrawer adds to a map object's rotation.
class SpriteState extends CacheBase {
	int offset;
	SpriteState(int dummy) {
		super(dummy);
	}
}
