package unnamed;

final class StreamChecker {

	// GameStateUpdater.checkReady asks whether a target's stream holds a stat; nothing shows where streams are kept.
	static final boolean check(boolean flag, Node stream, int statId) {
		// Whatever the arguments, the answer is false.
		return false;
	}
}
