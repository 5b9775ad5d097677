/*
 * A ResourceLoader subtype with an int rate, which RateScaler.scale reads through a cast.
 */
package unnamed;

class RateSource extends ResourceLoader {
	int rate;

	RateSource(int dummy) {
		super(dummy);
	}
}
