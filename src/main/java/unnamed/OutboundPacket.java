package unnamed;

final class OutboundPacket {

	/** The name of a definition, as the definitions keep it. */
	static final String nameOf(int check, CacheBase definition) {
		// The name is cast, so a non-String value throws ClassCastException; null passes through.
		return (String) ((ArrayFrame) definition).name;
	}
}
