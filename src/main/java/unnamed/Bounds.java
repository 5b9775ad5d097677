package unnamed;

/** The popup frame's least height, stored multiplied. */
final class Bounds {
	static int i;
}
