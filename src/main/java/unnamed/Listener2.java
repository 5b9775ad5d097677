/*
 * Extends ChannelQueue with a reset call and a callback taking an integer event id.
 */
package unnamed;

interface Listener2 extends ChannelQueue {

	void reset();

	void onEvent(int eventId);
}
