package unnamed;

/**
 * A WidgetBase subclass adding childIndex beside uid; the constructor only forwards its argument.
 */
class WidgetData extends WidgetBase {
	int childIndex;
	WidgetData(int dummy) {
		super(dummy);
	}
}
