/*
 * Starts the bounds chain: adds minX to CacheBase, which ClipTopBound then extends.
 */
package unnamed;

class ClipLeftBound extends CacheBase {
	int minX;
	ClipLeftBound(int dummy) {
		super(dummy);
	}
}
