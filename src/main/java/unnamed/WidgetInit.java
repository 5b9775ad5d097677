package unnamed;

/** Gives a new widget the node that its slot's primary and secondary values are kept on. */
final class WidgetInit {

	/**
	 * Replaces any node the widget already had; widget must be a Cursor2.
	 */
	static final void initialize(int check, CacheBase widget) {
		((Cursor2) widget).state = new Node(0);
	}
}
