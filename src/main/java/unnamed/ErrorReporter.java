/*
 * Makes an exception that carries cause and text by delegating to ErrorWrapper.wrap.
 */
package unnamed;

final class ErrorReporter {

	static final RuntimeException wrap(Throwable cause, String text) {
		return ErrorWrapper.wrap(cause, text);
	}
}
