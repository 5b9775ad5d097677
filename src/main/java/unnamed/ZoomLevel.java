/*
 * Holds one static int field, f, and nothing else: no methods and no initializer.
 */
package unnamed;

final class ZoomLevel {
	static int f;
}
