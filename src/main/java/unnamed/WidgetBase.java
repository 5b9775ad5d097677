package unnamed;

/**
 * A ListenerOwner subclass adding one int, uid; the constructor forwards its argument.
 */
class WidgetBase extends ListenerOwner {
	int uid;
	WidgetBase(int dummy) {
		super(dummy);
	}
}
