package unnamed;

// What StateUpdater sets when the countdown (Zoom.remaining) has run out.
final class Speed {
	static int value;
}
