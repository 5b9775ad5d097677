/*
 * Declares start and stop calls plus a handler that receives SentinelPair values.
 */
package unnamed;

interface Lifecycle {

	void handle(SentinelPair e);

	void stop();

	void start();
}
