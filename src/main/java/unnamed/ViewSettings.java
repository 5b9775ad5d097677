package unnamed;

// The world map view's zoom (target, current, the level and scale made from it) and its marker definitions.
final class ViewSettings {
	/**
	 * Until assigned, the zoom fields are 0 and definitions is null.
	 */
	static float targetZoom;
	static float currentZoom;
	static int zoomLevel;
	static int zoomScale;
	static CacheBase definitions;
}
