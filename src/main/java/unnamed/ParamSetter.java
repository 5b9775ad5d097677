package unnamed;

final class ParamSetter {

	// Sets the placement of the entity that SpriteDrawer.createEntity makes. Nothing calls createEntity
	// and nothing shows which fields the arguments go to; it sets none.
	static final void apply(int layer, int y, int b, int shade, int c, CacheBase brush, CacheBase entity, int check, CacheBase source, int x, int a) {
	}
}
