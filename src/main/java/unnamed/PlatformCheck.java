/*
 * Holds one static CacheBase, defaultMode, null until some code assigns it.
 */
package unnamed;

final class PlatformCheck {
	static CacheBase defaultMode;
}
