/*
 * Holds one static boolean, strictChecks, which stays false until something sets it.
 */
package unnamed;

final class Debug {
	static boolean strictChecks;
}
