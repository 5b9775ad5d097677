package unnamed;

// The world map view that is open, or null; StateUpdater moves it only while one is.
final class ViewHolder {
	/**
	 * Kept as Object, so users cast it to the view's type.
	 */
	static Object current;
}
