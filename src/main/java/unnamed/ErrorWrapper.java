package unnamed;

final class ErrorWrapper {
	static boolean triggered;

	// Callers throw the result: the cause stays attached and the text names the method and its arguments.
	static final RuntimeException wrap(Throwable cause, String text) {
		return new RuntimeException(text, cause);
	}

	// ImageLoader.processEntry hands the value it pops on; nothing handles it yet.
	static final void process(int value, int check) {
	}
}
