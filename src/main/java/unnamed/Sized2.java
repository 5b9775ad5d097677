/*
 * A TrailInfo subtype with two int fields per instance and one static array that all instances
 * share.
 */
package unnamed;

class Sized2 extends TrailInfo {
	int lifeLimit;

	/**
	 * Starts as an empty array, so any read before it is reassigned sees length zero.
	 */
	static CacheBase[] items = new CacheBase[0];
	int rank;
	Sized2(int dummy) {
		super(dummy);
	}
}
