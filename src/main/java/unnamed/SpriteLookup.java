package unnamed;

final class SpriteLookup {

	// The sprite that an entity holds; nothing shows how one is made for a toolkit, so none is made here.
	static final CacheBase find(RenderContext toolkit, CacheBase entity, byte check) {
		// A null entity gives null; any other entity has to be a SpriteHolder.
		return entity == null ? null : (CacheBase) ((SpriteHolder) entity).sprite;
	}
}
