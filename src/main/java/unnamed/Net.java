package unnamed;

/** The session's requests: each is written into a packet that is queued on the session's connection. */
final class Net {
	/** The packet type of a request. */
	static CacheBase requestPacket = new Node(0);
	static int scriptParam;

	// Writes the request's fields in the order they are handed over; a missing string is written empty.
	static final void send(boolean flag, String mode, String data, int widgetId, int x, String slot, String extra,
			String target, int check) {
		// The packet uses the primary target's cipher and is queued on that same target below.
		CacheBase packet = PacketBuilder.create(0, (CacheBase) ((UcaHolder) GameStateUpdater.primaryTarget).cipher, requestPacket);
		WidgetLayout buffer = (WidgetLayout) ((Cursor2) ((Cursor2) packet).value).value;
		// A null is written as an empty string, so every field is always present.
		buffer.writeString(mode == null ? "" : mode);
		buffer.writeString(data == null ? "" : data);
		// The order of the fields has to match the order the receiver reads them in.
		buffer.writeInt((byte) 0, widgetId);
		buffer.writeInt((byte) 0, x);
		buffer.writeString(slot == null ? "" : slot);
		buffer.writeString(extra == null ? "" : extra);
		buffer.writeString(target == null ? "" : target);
		PacketSender.send((byte) 0, packet, GameStateUpdater.primaryTarget);
	}
}
