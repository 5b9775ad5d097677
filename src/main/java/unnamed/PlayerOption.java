package unnamed;

/** The menu option that the walk-to action on player dispatches. */
final class PlayerOption {
	static int id;
}
