package unnamed;

final class ValueDecoder {

	/** A value from its text: an Integer when it is a whole number, otherwise the text. */
	static final Object decode(String text, byte dummy) {
		return ValueParser.parse(text, dummy, null);
	}

	/** Decodes one opcode of a definition, as PacketDispatch.decodeUpdate does: 1 is the value, as text. */
	static final void decode(int opcode, CacheBase node, int dummy, WidgetLayout reader) {
		// Other opcodes read nothing, so the reader's position does not move for them.
		if (opcode == 1) {
			((UpdateTarget) ((EntityHolder) node).content).value = decode(reader.readEncoded((byte) 0), (byte) 0);
		}
	}
}
