package unnamed;

final class Reloader {

	// StateReset.resetAll resets what is reloaded; nothing shows what that is.
	static final void reset(boolean flag) {
	}
}
