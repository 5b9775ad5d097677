/*
 * Adds a list of outgoing CacheBase entries to OutgoingPacket; it starts null.
 */
package unnamed;

class Connection extends OutgoingPacket {
	java.util.List<CacheBase> outgoing;
	Connection(int dummy) {
		super(dummy);
	}
}
