/*
 * Adds five long fields to RateSource; the constructor forwards its int.
 */
package unnamed;

class Key extends RateSource {
	long time;
	long radiusSquared;
	long value;
	long hash;
	long bits;
	Key(int dummy) {
		super(dummy);
	}
}
