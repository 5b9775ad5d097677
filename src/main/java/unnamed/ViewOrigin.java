package unnamed;

// The origin of the view, which StateUpdater hands to the widget pass and the recentering.
final class ViewOrigin {
	/**
	 * Only the x of the origin is kept here; it starts at 0.
	 */
	static int originX;
}
