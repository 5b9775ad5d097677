package unnamed;

final class SpriteLoader {

	// The archive of the map's sprites, set where the program opens its archives.
	static CacheBase sprites;

	/**
	 * The sprite of the map's sprite definition, made by the canvas: the sprite kept in file 0 of the
	 * group that the definition names, mirrored, then turned a quarter clockwise rotation times.
	 * Null when the archive does not hold it.
	 */
	static final Rasterizer load(int dummy, CacheBase definition, Canvas canvas, boolean mirrored, int rotation) {
		// The group is the definition's count times dummy; the sprite is always read from file 0.
		Sprite sprite = Sprite.loadSprite(sprites, ((Counter2) ((Cursor2) definition).value).count * dummy, 0);
		if (sprite == null) {
			return null;
		}
		if (mirrored) {
			sprite.flipHorizontally();
		}
		// A rotation of 0 or less turns nothing, and 4 turns a full circle.
		for (int turn = 0; turn < rotation; turn++) {
			sprite.rotate90();
		}
		int width = sprite.getFullWidth();
		// Offset 0 with scanline equal to width, because the ARGB rows are packed.
		return canvas.createRasterizer(width, 0, sprite.toArgb(), (byte) 0, width, sprite.getFullHeight());
	}
}
