package unnamed;

final class Clock {
	// Reset by ScriptOps.applyState when the state changes; nothing shows what reads it.
	static long time;


	// The current time in milliseconds.
	static final long now(int check) {
		// This is wall-clock time, so it can jump when the system clock is set; check is not read.
		return System.currentTimeMillis();
	}
}
