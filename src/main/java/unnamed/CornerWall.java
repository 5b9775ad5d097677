package unnamed;

// A wall's object type. Its id is a hidden constant: no job passes through it, so it stays 0.
final class CornerWall {
	/**
	 * The single shared instance through which this wall type is referenced.
	 */
	static final CornerWall TYPE = new CornerWall();
	int id;
}
