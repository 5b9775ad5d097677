package unnamed;

/** Gives a new widget the node that its count and state are kept on. */
final class WidgetInit {

	static final void initialize(int check, CacheBase widget) {
		((Cursor2) widget).value = new Node(0);
	}
}
