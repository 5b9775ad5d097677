package unnamed;

final class Shade {
	static int ve;

	/**
	 * Makes the marker a map sprite marker: its value keeps the sprite and, once placed, its tile and
	 * screen position; its content is the entry that links it into a node list.
	 */
	static final CacheBase createMarker(CacheBase marker, int spriteId, int dummy) {
		CacheBase position = new Entity(-35);
		((SpriteRef) position).spriteId = spriteId * -1967965603;
		((Cursor2) marker).value = position;
		ListEntry entry = new ListEntry();
		entry.node = marker;
		((EntityHolder) marker).content = entry;
		return marker;
	}
}
