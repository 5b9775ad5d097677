/*
 * Declares a queue that stores long values under two int arguments, with size and clear.
 */
package unnamed;

interface ChannelQueue {

	boolean offer(int first, int second, long value);

	void clear();

	int size();

	long poll(int first, int second);
}
