/*
 * Hands back the node it is given unchanged; neither int is read.
 */
package unnamed;

final class ChainConfigurator {

	static final CacheBase configure(int first, CacheBase node, int second) {
		return node;
	}
}
