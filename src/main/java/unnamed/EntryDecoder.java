package unnamed;

final class EntryDecoder {

	/** A fresh definition decoded from the entry's bytes; its content holds the decoded value. */
	static final CacheBase decode(CacheBase entity, boolean flag, byte dummy, byte[] data, CacheBase owner) {
		// entity, flag, dummy and owner are not read; only data shapes the result.
		CacheBase node = new Holder(-122);
		((EntityHolder) node).content = new Config(-100);
		PacketDispatch.decodeUpdate(0, node, new WidgetLayout(data));
		return node;
	}
}
