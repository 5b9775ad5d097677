package unnamed;

// A scene (Info.defaultType): its 4 levels of byte layers, the region whose cursor holds its base tile, and its
// width and height in tiles.
class LayerHolder extends FrameLink {
	Object layers;
	Object region;
	int width;
	int height;
	Vector2 bounds;
	LayerHolder(CacheBase node) {
		super(node);
	}
}
