package unnamed;

/**
 * Adds an untyped activeLink field to OpacityState; the constructor forwards its int.
 */
class LinkedEntity extends OpacityState {
	Object activeLink;
	LinkedEntity(int dummy) {
		super(dummy);
	}
}
