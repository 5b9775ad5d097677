package unnamed;

/** The messages that the program logs (Launcher adds the one its arguments ask for), with each one's type. */
final class MessageLog {
	static final java.util.List<String> messages = new java.util.ArrayList<String>();
	static final java.util.List<Integer> types = new java.util.ArrayList<Integer>();

	static final void add(String text, int type) {
		messages.add(text);
		// The lists stay parallel: types.get(i) is the type of messages.get(i).
		types.add(type);
	}
}
