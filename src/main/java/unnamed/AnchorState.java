/*
 * A single package-wide static int, f, starting at 0.
 */
package unnamed;

final class AnchorState {
	static int f;
}
