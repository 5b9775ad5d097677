package unnamed;

// A wall's object type. Its id is a hidden constant: no job passes through it, so it stays 0.
final class DiagonalWall {
	/**
	 * The single shared instance through which this wall type is referenced.
	 */
	static final DiagonalWall TYPE = new DiagonalWall();
	int id;
}
