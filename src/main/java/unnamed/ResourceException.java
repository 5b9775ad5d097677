package unnamed;

/**
 * Unchecked exception that adds nothing to what RuntimeException provides.
 */
final class ResourceException extends RuntimeException {
}
