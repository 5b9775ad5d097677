package unnamed;

// Where the world map's view is, as ResourceLookup.updateViewport sets it.
final class ViewportY {
	/**
	 * Stored multiplied; Viewport.refresh reads it through its factor.
	 */
	static int position;
}
