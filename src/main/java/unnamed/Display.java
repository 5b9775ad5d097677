package unnamed;

/**
 * Display has only static members and keeps no state between calls.
 */
final class Display {

	// StateReset.resetAll refreshes the display when a session is left; nothing shows what is redrawn.
	static final void refresh(boolean flag) {
	}
}
