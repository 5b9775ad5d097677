package unnamed;

// View: a water pass's draw range as its definition holds it (ShaderUniforms, LandscapeRenderer): the
// first index, and the triangle count; value is the count that the error text shows.
class Tally extends Shade {
	/**
	 * Static, so all instances share one count.
	 */
	static int value;
	int total;
	int sourceValue;
	Tally(int dummy) {
		super(dummy);
	}
}
