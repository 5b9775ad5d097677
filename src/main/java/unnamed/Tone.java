package unnamed;

// What StateUpdater sets when the countdown (Zoom.remaining) has run out.
final class Tone {
	/**
	 * A static, so the whole program shares one value; it starts at 0.
	 */
	static int value;
}
