package unnamed;

/** The popup frame's least width, stored multiplied. */
final class Rect {
	static int b;
}
