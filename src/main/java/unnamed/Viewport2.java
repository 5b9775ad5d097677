package unnamed;

/** The popup frame's corner sprite (WidgetRenderer flips it round the four corners). */
final class Viewport2 {
	static Sprite c;
}
