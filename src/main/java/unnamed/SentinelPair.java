/*
 * Provides two distinct stateless instances, told apart only by identity.
 */
package unnamed;

final class SentinelPair {
	static SentinelPair FIRST = new SentinelPair();
	static SentinelPair SECOND = new SentinelPair();

	private SentinelPair() {
	}
}
