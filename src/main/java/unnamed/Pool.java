/*
 * A final class built from a single int; it holds no state.
 */
package unnamed;

final class Pool {
	Pool(int dummy) {
	}
}
