/*
 * Holds one static String array, null until some code assigns it.
 */
package unnamed;

final class PendingArgs {
	static String[] args;
}
