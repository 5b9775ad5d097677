/*
 * Holds one shared suffix string, null until something assigns it.
 */
package unnamed;

final class ModeState {
	static String suffix;
}
