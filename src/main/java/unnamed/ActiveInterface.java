package unnamed;

/** The interface in use; its id is stored multiplied. */
final class ActiveInterface {
	/**
	 * Read it back through the matching multiplier. The raw value is not the id.
	 */
	static int id;
}
