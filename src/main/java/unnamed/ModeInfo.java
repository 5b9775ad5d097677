/*
 * Holds one shared text string, null until something assigns it.
 */
package unnamed;

final class ModeInfo {
	static String text;
}
