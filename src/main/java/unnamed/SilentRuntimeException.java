/*
 * Unchecked exception with an empty message, created without a cause.
 */
package unnamed;

final class SilentRuntimeException extends RuntimeException {
	
	public SilentRuntimeException() {
		super("");
	}
	
}
