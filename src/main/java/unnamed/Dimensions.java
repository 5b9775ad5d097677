/*
 * Extends WidgetData with an int width and a pass-through constructor.
 */
package unnamed;

class Dimensions extends WidgetData {
	int width;
	Dimensions(int dummy) {
		super(dummy);
	}
}
