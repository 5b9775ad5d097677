package unnamed;

/** Queues a written packet on the connection that it is sent over; the game's server reads it from there. */
final class PacketSender {

	static final void send(byte check, CacheBase packet, CacheBase connection) {
		// The list is made on the first packet; packets keep the order they were sent in.
		if (((Connection) connection).outgoing == null) {
			((Connection) connection).outgoing = new java.util.ArrayList<CacheBase>();
		}
		((Connection) connection).outgoing.add(packet);
	}
}
