package unnamed;

final class MessageLog {

	// The console that shows these messages comes with its part; there is nothing more to do yet.
	static final void add(String text, int type) {
	}
}
