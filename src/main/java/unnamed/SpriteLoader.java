package unnamed;

final class SpriteLoader {

	// The sprite of the map's sprite definition, made by the canvas. Nothing shows where a definition keeps its pixels.
	static final Rasterizer load(int dummy, CacheBase definition, Canvas canvas, boolean mirrored, int rotation) {
		return null;
	}
}
