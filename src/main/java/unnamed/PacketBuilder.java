package unnamed;

/**
 * Makes an outgoing packet of a type: the packet's value is its buffer node, whose value is the byte buffer
 * (WidgetLayout) that the callers write the packet's fields into.
 */
final class PacketBuilder {
	/**
	 * Every packet, whatever its type, gets a buffer of this same size.
	 */
	static final int CAPACITY = 5000;

	static final CacheBase create(int check, CacheBase cipher, CacheBase type) {
		// Each call makes fresh nodes, so packets never share a buffer.
		CacheBase packet = new Node(0);
		CacheBase buffer = new Node(0);
		((Cursor2) buffer).value = new WidgetLayout(CAPACITY);
		((Cursor2) packet).value = buffer;
		((OutgoingPacket) packet).packetType = type;
		return packet;
	}
}
