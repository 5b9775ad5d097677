package unnamed;

/**
 * reset does not read check and has no effect.
 */
final class Audio {

	// StateReset.resetAll resets the sound when a session is left; nothing shows what plays.
	static final void reset(int check) {
	}
}
