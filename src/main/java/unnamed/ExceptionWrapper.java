/*
 * Delegates to ErrorWrapper.wrap and returns its RuntimeException for the caller to throw.
 */
package unnamed;

final class ExceptionWrapper {

	static final RuntimeException wrap(Throwable cause, String text) {
		return ErrorWrapper.wrap(cause, text);
	}
}
