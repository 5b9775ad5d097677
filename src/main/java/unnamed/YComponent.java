package unnamed;

/**
 * A Physics subclass adding one int, y; the constructor forwards its argument.
 */
class YComponent extends Physics {
	int y;

	YComponent(int dummy) {
		super(dummy);
	}
}
