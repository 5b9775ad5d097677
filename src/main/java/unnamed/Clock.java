package unnamed;

final class Clock {

	// The current time in milliseconds.
	static final long now(int check) {
		return System.currentTimeMillis();
	}
}
