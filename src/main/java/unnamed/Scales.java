/*
 * Holds two static ints; configure returns the node it is given unchanged.
 */
package unnamed;

final class Scales {
	static int e;
	static int step;

	static final CacheBase configure(CacheBase node, boolean flag) {
		return node;
	}
}
