package unnamed;

// A wall's object type. Its id is a hidden constant: no job passes through it, so it stays 0.
final class WallPillar {
	/**
	 * One instance made at class load; its id is never set here.
	 */
	static final WallPillar TYPE = new WallPillar();
	int id;
}
