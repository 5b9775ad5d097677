package unnamed;

/** A popup frame's sprite: the background of the selection frame, the sides of the hover frame (turned a quarter for each side). */
final class ScreenArea {
	static Sprite c;
}
