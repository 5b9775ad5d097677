/*
 * Holds one static CacheBase, current, null until some code assigns it.
 */
package unnamed;

final class PendingState {
	static CacheBase current;
}
