package unnamed;

/** The menu option that the walk-to action on object dispatches. */
final class ObjectOption {
	static int option;
}
